// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): result of
// BluetoothConnection.connect.
package bluetooth;

public interface BluetoothConnectionCallback {
    void onSuccess();

    void onFail(String msg, Throwable throwable);
}
