/*
 * A mutable pair of a status callback and a DiagnosisKeysDataMapping, both starting null.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeysDataMapping;

public class DiagnosisKeysDataMappingUpdateParams {
    public IStatusCallback callback;
    public DiagnosisKeysDataMapping mapping;
}
