/*
 * A mutable holder of two strings and a byte array, all starting null.
 */
package exposure.parcel;

public class ConnectionPayloadParams {
    public String text;
    public String otherText;
    public byte[] data;
}
