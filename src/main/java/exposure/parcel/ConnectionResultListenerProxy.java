/*
 * A BinderProxy typed as ConnectionResultListener; it always uses the fixed Nearby connection
 * IResultListener descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class ConnectionResultListenerProxy extends BinderProxy implements ConnectionResultListener {
    public ConnectionResultListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.nearby.internal.connection.IResultListener");
    }
}
