/*
 * A marker IInterface for an int callback; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface IntCallback extends IInterface {
}
