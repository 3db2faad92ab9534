/*
 * A mutable holder; text and data start null, and number starts at zero.
 */
package exposure.parcel;

public class ConnectionDataParams {
    public String text;
    public int number;
    public byte[] data;
}
