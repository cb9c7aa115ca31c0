// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): what an observer
// registered on BluetoothManager2 (or given to one connection) is told. A method annotated with
// dispatch.Subscribe(ThreadMode.MAIN) is called on the main thread.
package bluetooth;

import android.bluetooth.BluetoothDevice;

import observer.Observe;
import observer.ObserverDefaults;

public interface BluetoothEventObserver {
    /** android.bluetooth.BluetoothAdapter.STATE_* */
    default void onBluetoothAdapterStateChanged(int state) {
    }

    /** connectionState: BluetoothConnection.STATE_* */
    default void onConnectionStateChanged(BluetoothDevice device, int connectionState) {
    }

    /** Bytes read from the connection's socket, one call per read. */
    default void onRead(BluetoothDevice device, byte[] data) {
    }

    default void onWrite(BluetoothDevice device, String tag, byte[] data, boolean succeed) {
    }

    @Observe
    default void onChanged(Object o) {
        ObserverDefaults.onChanged(this, o);
    }
}
