/*
 * It has the same shape as ConnectionResultParams: a string, an int, a zzi value and a zzo value,
 * all final and set by the constructor.
 */
package exposure.parcel;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.presence.zzi;

public class ConnectionStatusParams {
    public final String str;
    public final int i;
    public final zzi presenceInfo;
    public final zzo connectionInfo;

    public ConnectionStatusParams(String str, int i, zzi presenceInfo, zzo connectionInfo) {
        this.str = str;
        this.i = i;
        this.presenceInfo = presenceInfo;
        this.connectionInfo = connectionInfo;
    }
}
