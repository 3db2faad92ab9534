/*
 * A marker IInterface for a long callback; it declares no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface LongCallback extends IInterface {
}
