// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): discovery events.
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDiscoveryListener {
    /** errorCode: see BluetoothManager2.ERROR_*. */
    void onDiscoveryError(int errorCode, String msg);

    void onDiscoveryStart();

    void onDiscoveryStop();

    void onDeviceFound(BluetoothDevice device, int rssi);
}
