// Stand-in for the classic-Bluetooth SPP library (not served by Maven Central): the manager the
// app calls BluetoothManager2. Discovery runs through the adapter and its broadcasts
// (ACTION_FOUND, ACTION_DISCOVERY_FINISHED, ACTION_STATE_CHANGED); connect() makes an RFCOMM
// BluetoothConnection. Every event goes once to each observer: the globally registered ones and
// the connection's own, an observer present in both being told once.
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import dispatch.Subscribe;
import dispatch.ThreadMode;

@SuppressLint("MissingPermission")
public class BluetoothManager2 {
    /** Discovery could not start: the adapter is missing or off. */
    public static final int ERROR_ADAPTER_UNAVAILABLE = 1;
    /** Discovery could not start: the adapter refused (permission or location service). */
    public static final int ERROR_START_FAILED = 2;

    private static volatile BluetoothManager2 instance;

    private final List<BluetoothEventObserver> observers = new CopyOnWriteArrayList<>();
    private final List<BluetoothDiscoveryListener> discoveryListeners = new CopyOnWriteArrayList<>();
    private final Map<String, BluetoothConnection> connections = new LinkedHashMap<>();
    private final Set<String> foundThisDiscovery = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /** The application the receiver is registered with (a new one, as in a test, gets it again). */
    private Context receiverApp;
    private volatile boolean discovering;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                if (device == null) return;
                synchronized (foundThisDiscovery) {
                    if (!foundThisDiscovery.add(device.getAddress())) return;
                }
                for (BluetoothDiscoveryListener l : discoveryListeners) l.onDeviceFound(device, rssi);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (!discovering) return;
                discovering = false;
                for (BluetoothDiscoveryListener l : discoveryListeners) l.onDiscoveryStop();
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothConnection c : connectionList()) c.disconnect();
                }
                for (BluetoothEventObserver o : observers) o.onBluetoothAdapterStateChanged(state);
            }
        }
    };

    private BluetoothManager2() {
    }

    public static BluetoothManager2 getInstance() {
        if (instance == null) {
            synchronized (BluetoothManager2.class) {
                if (instance == null) instance = new BluetoothManager2();
            }
        }
        return instance;
    }

    private static Context context() {
        return Utils.getApp();
    }

    private BluetoothAdapter adapter() {
        android.bluetooth.BluetoothManager bm =
                (android.bluetooth.BluetoothManager) context().getSystemService(Context.BLUETOOTH_SERVICE);
        return bm == null ? null : bm.getAdapter();
    }

    private synchronized void ensureReceiver() {
        if (receiverApp == context()) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context().registerReceiver(receiver, filter);
        receiverApp = context();
    }

    public boolean isSupported() {
        return adapter() != null;
    }

    public boolean isEnabled() {
        BluetoothAdapter a = adapter();
        return a != null && a.isEnabled();
    }

    // ---- observers

    public void addObserver(BluetoothEventObserver observer) {
        ensureReceiver();
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(BluetoothEventObserver observer) {
        observers.remove(observer);
    }

    public boolean hasObserver(BluetoothEventObserver observer) {
        return observers.contains(observer);
    }

    public void addDiscoveryListener(BluetoothDiscoveryListener listener) {
        if (listener != null && !discoveryListeners.contains(listener)) discoveryListeners.add(listener);
    }

    public void removeDiscoveryListener(BluetoothDiscoveryListener listener) {
        discoveryListeners.remove(listener);
    }

    // ---- discovery

    public void startDiscovery() {
        ensureReceiver();
        BluetoothAdapter a = adapter();
        if (a == null || !a.isEnabled()) {
            for (BluetoothDiscoveryListener l : discoveryListeners)
                l.onDiscoveryError(ERROR_ADAPTER_UNAVAILABLE, "Bluetooth is unavailable");
            return;
        }
        boolean started;
        try {
            if (a.isDiscovering()) a.cancelDiscovery();
            started = a.startDiscovery();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            for (BluetoothDiscoveryListener l : discoveryListeners)
                l.onDiscoveryError(ERROR_START_FAILED, "Discovery could not start");
            return;
        }
        synchronized (foundThisDiscovery) {
            foundThisDiscovery.clear();
        }
        discovering = true;
        for (BluetoothDiscoveryListener l : discoveryListeners) l.onDiscoveryStart();
    }

    /** Stops a running discovery; the listeners hear onDiscoveryStop from the adapter's broadcast. */
    public void cancelScan() {
        BluetoothAdapter a = adapter();
        try {
            if (a != null && a.isDiscovering()) a.cancelDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    /** A connection was made: discovery is not needed any more. */
    public void onConnectSuccess() {
        cancelScan();
    }

    void stopDiscoveryForConnect() {
        cancelScan();
    }

    // ---- connections

    /** The connection to device (made if there is none); observer is told of it besides the global observers. */
    public synchronized BluetoothConnection connect(BluetoothDevice device, BluetoothEventObserver observer) {
        BluetoothConnection c = connections.get(device.getAddress());
        if (c != null && c.observer == observer && c.getState() != BluetoothConnection.STATE_RELEASED) return c;
        if (c != null) c.release();
        c = new BluetoothConnection(this, device, observer);
        connections.put(device.getAddress(), c);
        return c;
    }

    private synchronized List<BluetoothConnection> connectionList() {
        return new ArrayList<>(connections.values());
    }

    synchronized void forget(BluetoothConnection c) {
        connections.values().remove(c);
    }

    /** Disconnects every connection (they can be connected again). */
    public void disconnect() {
        for (BluetoothConnection c : connectionList()) c.disconnect();
    }

    /** Disconnects the connected device. */
    public void disconnectDevice() {
        disconnect();
    }

    /** Gives up a connection being made or made. */
    public void cancelConnect() {
        for (BluetoothConnection c : connectionList()) c.release();
    }

    /** Closes and forgets every connection. */
    public void closeConnection() {
        for (BluetoothConnection c : connectionList()) c.release();
    }

    /** Stops discovery and closes every connection. */
    public void close() {
        cancelScan();
        closeConnection();
    }

    // ---- dispatch

    /**
     * Calls event on every observer of connection once: the global ones, then the connection's own
     * unless it is also global. A method annotated @Subscribe(MAIN) runs on the main thread,
     * BACKGROUND on a background thread, otherwise on the calling thread; what an observer throws
     * is logged.
     */
    void dispatch(BluetoothConnection connection, Consumer<BluetoothEventObserver> event, String method, Class<?>... params) {
        Set<BluetoothEventObserver> targets = new LinkedHashSet<>(observers);
        if (connection != null && connection.observer != null) targets.add(connection.observer);
        for (BluetoothEventObserver o : targets) {
            ThreadMode mode = ThreadMode.POSTING;
            try {
                Method m = o.getClass().getMethod(method, params);
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s != null) mode = s.value();
            } catch (NoSuchMethodException ignored) {
            }
            if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(() -> deliver(o, event, method));
            } else if (mode == ThreadMode.BACKGROUND) {
                background.execute(() -> deliver(o, event, method));
            } else {
                deliver(o, event, method);
            }
        }
    }

    /** An observer that throws is logged; the link and the other observers go on. */
    private static void deliver(BluetoothEventObserver o, Consumer<BluetoothEventObserver> event, String method) {
        try {
            event.accept(o);
        } catch (RuntimeException e) {
            Log.e("BluetoothManager2", "observer failed in " + method, e);
        }
    }
}
