/*
 * A marker IInterface for a temporary exposure key list callback.
 */
package exposure.parcel;

import android.os.IInterface;

public interface TemporaryExposureKeyListCallback extends IInterface {
}
