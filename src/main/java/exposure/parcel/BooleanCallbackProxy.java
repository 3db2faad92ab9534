/*
 * A BinderProxy typed as BooleanCallback; the caller supplies both the binder and the descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class BooleanCallbackProxy extends BinderProxy implements BooleanCallback {
    public BooleanCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
