package exposure.parcel;

import android.os.IBinder;
import android.os.IInterface;

/** What every proxy and result listener shares: the binder it wraps and its descriptor. */
public abstract class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
