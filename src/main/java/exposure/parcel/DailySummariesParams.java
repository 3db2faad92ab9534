/*
 * A mutable pair of a daily summary list callback and its config.
 */
package exposure.parcel;

import com.google.android.gms.nearby.exposurenotification.DailySummariesConfig;

public class DailySummariesParams {
    public DailySummaryListCallback callback;
    public DailySummariesConfig config;
}
