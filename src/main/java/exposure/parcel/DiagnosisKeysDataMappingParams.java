/*
 * A mutable holder of a single data mapping callback, starting null.
 */
package exposure.parcel;

public class DiagnosisKeysDataMappingParams {
    public DiagnosisKeysDataMappingCallback callback;
}
