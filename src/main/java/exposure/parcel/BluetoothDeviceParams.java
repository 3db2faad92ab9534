/*
 * A holder of seven final fields, from three strings to a zzo value, each set once by its one
 * constructor.
 */
package exposure.parcel;

import android.bluetooth.BluetoothDevice;

import com.google.android.gms.nearby.connection.zzo;

public class BluetoothDeviceParams {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final BluetoothDevice device;
    /**
     * The constructor keeps the caller's array itself rather than a copy, so later writes to it
     * show through here.
     */
    public final byte[] bytes;
    public final int i;
    public final zzo connectionInfo;

    public BluetoothDeviceParams(String firstText, String secondText, String thirdText,
            BluetoothDevice device, byte[] bytes, int i, zzo connectionInfo) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.device = device;
        this.bytes = bytes;
        this.i = i;
        this.connectionInfo = connectionInfo;
    }
}
