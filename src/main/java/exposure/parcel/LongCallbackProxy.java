/*
 * A BinderProxy typed as LongCallback; it always uses the fixed exposure notification
 * ILongCallback descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class LongCallbackProxy extends BinderProxy implements LongCallback {
    public LongCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.nearby.exposurenotification.internal.ILongCallback");
    }
}
