/*
 * A BinderProxy typed as IntCallback, taking its binder and descriptor from the caller.
 */
package exposure.parcel;

import android.os.IBinder;

public class IntCallbackProxy extends BinderProxy implements IntCallback {
    public IntCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
