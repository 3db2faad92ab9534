/*
 * A marker IInterface for a connection result listener; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface ConnectionResultListener extends IInterface {
}
