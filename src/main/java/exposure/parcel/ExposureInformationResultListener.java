/*
 * A plain BinderProxy subclass; it implements no callback interface of its own.
 */
package exposure.parcel;

import android.os.IBinder;

public class ExposureInformationResultListener extends BinderProxy {
    public ExposureInformationResultListener(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
