/*
 * It has the same single LongCallback field as LongCallbackParams, null until set.
 */
package exposure.parcel;

public class LongCallbackRequestParams {
    public LongCallback callback;
}
