/*
 * A mutable holder of one LongCallback, null until it is set.
 */
package exposure.parcel;

public class LongCallbackParams {
    public LongCallback callback;
}
