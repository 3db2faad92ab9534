/*
 * A mutable trio of a result listener, a list callback and a token string.
 */
package exposure.parcel;

public class ExposureInformationParams {
    public ExposureInformationResultListener resultListener;
    public ExposureInformationListCallback callback;
    public String token;
}
