/*
 * A marker IInterface for a diagnosis keys data mapping callback.
 */
package exposure.parcel;

import android.os.IInterface;

public interface DiagnosisKeysDataMappingCallback extends IInterface {
}
