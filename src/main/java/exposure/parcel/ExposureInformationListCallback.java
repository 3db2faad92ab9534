/*
 * A marker IInterface for an exposure information list callback.
 */
package exposure.parcel;

import android.os.IInterface;

public interface ExposureInformationListCallback extends IInterface {
}
