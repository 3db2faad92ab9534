/*
 * A holder of six final values, each set once by its constructor: a string, three ints in order,
 * then a zzi value and a zzo value.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.presence.zzi;

public class ConnectionStateParams {
    public final String str;
    /**
     * The three ints are told apart only by position, so a caller who swaps two of them gets no
     * error.
     */
    public final int firstNumber;
    public final int secondNumber;
    public final int thirdNumber;
    public final zzi presenceInfo;
    public final zzo connectionInfo;

    public ConnectionStateParams(String str, int firstNumber, int secondNumber, int thirdNumber,
            zzi presenceInfo, zzo connectionInfo) {
        this.str = str;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
        this.presenceInfo = presenceInfo;
        this.connectionInfo = connectionInfo;
    }
}
