/*
 * A holder of six final values, each set once by its constructor: a string, two ints, a byte
 * array, a zzi value and a zzo value.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.presence.zzi;

public class ConnectionBytesParams {
    public final String str;
    public final int firstNumber;
    /**
     * The array is kept as passed, so later changes the caller makes to it show through.
     */
    public final byte[] bytes;
    public final int secondNumber;
    public final zzi presenceInfo;
    public final zzo connectionInfo;

    public ConnectionBytesParams(String str, int firstNumber, byte[] bytes, int secondNumber,
            zzi presenceInfo, zzo connectionInfo) {
        this.str = str;
        this.firstNumber = firstNumber;
        this.bytes = bytes;
        this.secondNumber = secondNumber;
        this.presenceInfo = presenceInfo;
        this.connectionInfo = connectionInfo;
    }
}
