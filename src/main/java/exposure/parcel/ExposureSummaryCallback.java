/*
 * A marker IInterface for an exposure summary callback; it has no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface ExposureSummaryCallback extends IInterface {
}
