/*
 * A BinderProxy typed as ExposureSummaryCallback, with a caller-supplied binder and descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class ExposureSummaryCallbackProxy extends BinderProxy implements ExposureSummaryCallback {
    public ExposureSummaryCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
