/*
 * A BinderProxy typed as ExposureInformationListCallback; the caller chooses both the binder and
 * the descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class ExposureInformationListCallbackProxy extends BinderProxy
        implements ExposureInformationListCallback {
    public ExposureInformationListCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
