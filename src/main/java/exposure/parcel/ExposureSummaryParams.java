/*
 * A mutable trio of a result listener, a summary callback and a token string.
 */
package exposure.parcel;

public class ExposureSummaryParams {
    public ExposureSummaryResultListener resultListener;
    public ExposureSummaryCallback callback;
    public String token;
}
