/*
 * A marker IInterface for an exposure window list callback.
 */
package exposure.parcel;

import android.os.IInterface;

public interface ExposureWindowListCallback extends IInterface {
}
