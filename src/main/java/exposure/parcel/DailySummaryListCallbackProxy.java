/*
 * A BinderProxy typed as DailySummaryListCallback; the caller supplies both the binder and the
 * descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class DailySummaryListCallbackProxy extends BinderProxy implements DailySummaryListCallback {
    public DailySummaryListCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
