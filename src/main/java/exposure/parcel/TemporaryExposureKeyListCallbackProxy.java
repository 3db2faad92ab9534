/*
 * A BinderProxy typed as TemporaryExposureKeyListCallback; it adds nothing beyond the interface
 * type and the stored binder.
 */
package exposure.parcel;

import android.os.IBinder;

public class TemporaryExposureKeyListCallbackProxy extends BinderProxy
        implements TemporaryExposureKeyListCallback {
    public TemporaryExposureKeyListCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
