/*
 * A marker IInterface for a daily summary list callback; it has no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface DailySummaryListCallback extends IInterface {
}
