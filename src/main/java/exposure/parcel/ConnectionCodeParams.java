/*
 * A holder of a string, an int and a zzo value, all final and set once by the constructor.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;

public class ConnectionCodeParams {
    public final String str;
    public final int i;
    public final zzo connectionInfo;

    public ConnectionCodeParams(String str, int i, zzo connectionInfo) {
        this.str = str;
        this.i = i;
        this.connectionInfo = connectionInfo;
    }
}
