/*
 * A mutable pair of a key history result listener and a key list callback.
 */
package exposure.parcel;

public class TemporaryExposureKeyHistoryParams {
    public TemporaryExposureKeyHistoryResultListener resultListener;
    public TemporaryExposureKeyListCallback callback;
}
