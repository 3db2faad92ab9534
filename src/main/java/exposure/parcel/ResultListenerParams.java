/*
 * A mutable pair of a connection result listener and a long, which defaults to zero.
 */
package exposure.parcel;

public class ResultListenerParams {
    public ConnectionResultListener listener;
    public long value;
}
