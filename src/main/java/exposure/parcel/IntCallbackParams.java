/*
 * A mutable holder of one IntCallback, null until it is set.
 */
package exposure.parcel;

public class IntCallbackParams {
    public IntCallback callback;
}
