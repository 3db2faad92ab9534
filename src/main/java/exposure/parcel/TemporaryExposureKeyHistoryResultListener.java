/*
 * A plain BinderProxy subclass; the caller gives both the binder and its descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class TemporaryExposureKeyHistoryResultListener extends BinderProxy {
    public TemporaryExposureKeyHistoryResultListener(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
