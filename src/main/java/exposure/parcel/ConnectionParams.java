/*
 * A holder of eight final values, each set once by its constructor: three binders, a string, a
 * byte array, an int, a zzi value and a zzo value.
 */
package exposure.parcel;

import android.os.IBinder;

import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.presence.zzi;

public class ConnectionParams {
    public final IBinder firstBinder;
    public final IBinder secondBinder;
    public final String str;
    public final byte[] bytes;
    /**
     * In the constructor, thirdBinder comes after the string and the array, not next to the other
     * two binders.
     */
    public final IBinder thirdBinder;
    public final int i;
    public final zzi presenceInfo;
    public final zzo connectionInfo;

    public ConnectionParams(IBinder firstBinder, IBinder secondBinder, String str, byte[] bytes,
            IBinder thirdBinder, int i, zzi presenceInfo, zzo connectionInfo) {
        this.firstBinder = firstBinder;
        this.secondBinder = secondBinder;
        this.str = str;
        this.bytes = bytes;
        this.thirdBinder = thirdBinder;
        this.i = i;
        this.presenceInfo = presenceInfo;
        this.connectionInfo = connectionInfo;
    }
}
