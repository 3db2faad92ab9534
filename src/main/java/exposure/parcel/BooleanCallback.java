/*
 * A marker IInterface for a boolean callback; it adds no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface BooleanCallback extends IInterface {
}
