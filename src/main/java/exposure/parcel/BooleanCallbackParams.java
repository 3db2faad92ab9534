/*
 * A mutable pair of a result listener and a callback, both starting null.
 */
package exposure.parcel;

public class BooleanCallbackParams {
    public BooleanResultListener resultListener;
    public BooleanCallback callback;
}
