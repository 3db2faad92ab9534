/*
 * A marker IInterface for a diagnosis key file supplier; it has no methods.
 */
package exposure.parcel;

import android.os.IInterface;

public interface DiagnosisKeyFileSupplier extends IInterface {
}
