/*
 * A holder of five final values, each set once by its constructor: a string, two ints on either
 * side of a zzz value, and a zzo value.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.connection.zzz;

public class ConnectionDetailParams {
    public final String str;
    public final int firstNumber;
    /**
     * The constructor checks no arguments, so either the zzz or the zzo value may be null.
     */
    public final zzz connectionDetail;
    public final int secondNumber;
    public final zzo connectionInfo;

    public ConnectionDetailParams(String str, int firstNumber, zzz connectionDetail,
            int secondNumber, zzo connectionInfo) {
        this.str = str;
        this.firstNumber = firstNumber;
        this.connectionDetail = connectionDetail;
        this.secondNumber = secondNumber;
        this.connectionInfo = connectionInfo;
    }
}
