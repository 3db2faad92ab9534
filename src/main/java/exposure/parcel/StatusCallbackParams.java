/*
 * A mutable holder of one IStatusCallback, null until it is set.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;

public class StatusCallbackParams {
    public IStatusCallback callback;
}
