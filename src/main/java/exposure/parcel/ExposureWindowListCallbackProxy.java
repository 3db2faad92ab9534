/*
 * A BinderProxy typed as ExposureWindowListCallback; the binder and the descriptor come from the
 * caller.
 */
package exposure.parcel;

import android.os.IBinder;

public class ExposureWindowListCallbackProxy extends BinderProxy
        implements ExposureWindowListCallback {
    public ExposureWindowListCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
