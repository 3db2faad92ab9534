/*
 * A holder of twelve final values, each set once by its constructor: three strings, two flags,
 * three byte arrays, two ints, a zzi value and a zzo value.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.presence.zzi;

public class ConnectionInfoParams {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final boolean firstFlag;
    /**
     * All three arrays are stored as passed, not copied, so the caller and this holder share their
     * contents.
     */
    public final byte[] firstBytes;
    public final byte[] secondBytes;
    public final byte[] thirdBytes;
    public final boolean secondFlag;
    public final int firstNumber;
    public final zzi presenceInfo;
    public final zzo connectionInfo;
    public final int secondNumber;

    /**
     * The parameters are ordered by position, not by kind: the two flags sit on either side of the
     * arrays, and secondNumber comes last, after connectionInfo.
     */
    public ConnectionInfoParams(String firstText, String secondText, String thirdText,
            boolean firstFlag, byte[] firstBytes, byte[] secondBytes, byte[] thirdBytes,
            boolean secondFlag, int firstNumber, zzi presenceInfo, zzo connectionInfo,
            int secondNumber) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstFlag = firstFlag;
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
        this.thirdBytes = thirdBytes;
        this.secondFlag = secondFlag;
        this.firstNumber = firstNumber;
        this.presenceInfo = presenceInfo;
        this.connectionInfo = connectionInfo;
        this.secondNumber = secondNumber;
    }
}
