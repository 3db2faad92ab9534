/*
 * A mutable pair of a window list callback and a token string.
 */
package exposure.parcel;

public class ExposureWindowsParams {
    public ExposureWindowListCallback callback;
    public String token;
}
