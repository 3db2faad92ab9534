/*
 * A BinderProxy typed as PackageConfigurationCallback; the caller supplies the binder and the
 * descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class PackageConfigurationCallbackProxy extends BinderProxy
        implements PackageConfigurationCallback {
    public PackageConfigurationCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
