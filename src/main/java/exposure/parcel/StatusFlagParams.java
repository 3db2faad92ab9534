/*
 * A mutable pair of a status callback and a flag, which defaults to false.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;

public class StatusFlagParams {
    public IStatusCallback callback;
    public boolean flag;
}
