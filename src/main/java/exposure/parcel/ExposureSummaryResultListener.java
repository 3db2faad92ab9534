/*
 * A plain BinderProxy subclass that holds a caller-given binder and descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class ExposureSummaryResultListener extends BinderProxy {
    public ExposureSummaryResultListener(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
