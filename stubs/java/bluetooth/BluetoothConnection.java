// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): one RFCOMM
// connection to a device. connect() opens the socket on a background thread, then a read loop
// hands every read to the observers once (BluetoothManager2.dispatch); write() sends bytes.
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class BluetoothConnection {
    /** The serial port profile. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_PAIRING = 2;
    public static final int STATE_PAIRED = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_RELEASED = 5;

    /** Told the result of one write. */
    public interface WriteCallback {
        void onWrite(String tag, byte[] data, boolean succeed);
    }

    private final BluetoothManager2 manager;
    private final BluetoothDevice device;
    final BluetoothEventObserver observer;
    private volatile int state = STATE_DISCONNECTED;
    private volatile BluetoothSocket socket;
    private volatile OutputStream out;

    BluetoothConnection(BluetoothManager2 manager, BluetoothDevice device, BluetoothEventObserver observer) {
        this.manager = manager;
        this.device = device;
        this.observer = observer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /** uuid null: the SPP UUID. Already connected: callback.onSuccess at once. */
    public void connect(UUID uuid, BluetoothConnectionCallback callback) {
        if (state == STATE_CONNECTED) {
            if (callback != null) callback.onSuccess();
            return;
        }
        if (state == STATE_CONNECTING || state == STATE_PAIRING || state == STATE_PAIRED) return;
        final UUID id = uuid == null ? SPP_UUID : uuid;
        setState(STATE_CONNECTING);
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                manager.stopDiscoveryForConnect();
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) setState(STATE_PAIRING);
                s = device.createRfcommSocketToServiceRecord(id);
                s.connect();
                socket = s;
                out = s.getOutputStream();
                InputStream in = s.getInputStream();
                setState(STATE_PAIRED);
                setState(STATE_CONNECTED);
                if (callback != null) callback.onSuccess();
                readLoop(in);
            } catch (IOException | RuntimeException e) {
                closeQuietly(s);
                socket = null;
                out = null;
                if (state != STATE_RELEASED) setState(STATE_DISCONNECTED);
                if (callback != null) callback.onFail(String.valueOf(e.getMessage()), e);
            }
        }, "spp-connect-" + device.getAddress()).start();
    }

    private void readLoop(InputStream in) {
        byte[] buffer = new byte[4096];
        try {
            int n;
            while (state == STATE_CONNECTED && (n = in.read(buffer)) != -1) {
                if (n == 0) continue;
                final byte[] data = Arrays.copyOf(buffer, n);
                manager.dispatch(this, o -> o.onRead(device, data), "onRead", BluetoothDevice.class, byte[].class);
            }
        } catch (IOException ignored) {
            // the socket was closed or the link dropped
        }
        if (state == STATE_CONNECTED) {
            closeQuietly(socket);
            socket = null;
            out = null;
            setState(STATE_DISCONNECTED);
        }
    }

    /** Writes data; the result goes to callback (if any) and to the observers' onWrite. */
    public void write(String tag, byte[] data, WriteCallback callback) {
        boolean ok = false;
        OutputStream o = out;
        if (o != null && state == STATE_CONNECTED && data != null) {
            try {
                synchronized (this) {
                    o.write(data);
                    o.flush();
                }
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
        }
        final boolean succeed = ok;
        if (callback != null) callback.onWrite(tag, data, succeed);
        manager.dispatch(this, ob -> ob.onWrite(device, tag, data, succeed), "onWrite",
                BluetoothDevice.class, String.class, byte[].class, boolean.class);
    }

    /** Closes the socket; the connection can be connected again. */
    public void disconnect() {
        if (state == STATE_DISCONNECTED || state == STATE_RELEASED) return;
        closeQuietly(socket);
        socket = null;
        out = null;
        setState(STATE_DISCONNECTED);
    }

    /** Closes the socket for good. */
    public void release() {
        if (state == STATE_RELEASED) return;
        closeQuietly(socket);
        socket = null;
        out = null;
        setState(STATE_RELEASED);
        manager.forget(this);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        manager.dispatch(this, o -> o.onConnectionStateChanged(device, newState), "onConnectionStateChanged",
                BluetoothDevice.class, int.class);
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
