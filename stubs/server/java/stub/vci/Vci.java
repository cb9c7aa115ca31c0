// Stand-in for the VCI (the maker's Bluetooth vehicle interface, not to be had): see the class comment and README "VCI stand-in".
package stub.vci;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * The VCI as the app meets it over Bluetooth SPP, running under Robolectric's shadow Bluetooth.
 *
 * <p>The two shadows below are registered for every test (src/test/resources/robolectric.properties
 * {@code shadows=}); with no VCI installed, no device is found and no RFCOMM link connects. Set-up in
 * a test:
 * <pre>
 * Vci vci = Vci.install("KP202400000001");   // switched on: discoverable, accepts RFCOMM
 * vci.firmware = "V1.00";  vci.vciVersion = "1.01";  vci.voltage = 1234;   // its settings
 * </pre>
 * {@code install} turns the shadow adapter on (with BLUETOOTH_SCAN / CONNECT and location granted
 * by the test) and makes this VCI the one the shadows serve: each {@code startDiscovery()} of the
 * adapter is answered by an {@code ACTION_FOUND} broadcast for it (name = serial number, 14
 * characters with {@code KP} or {@code 18}) while it is {@link #on}; each RFCOMM socket made to its
 * address (secure or insecure) is a fresh shadow socket whose streams it serves on its own thread
 * once the app connects, and which fails to connect while it is off or {@link #refuse} is above 0.
 *
 * <p>What it answers, each answer computed from what it received:
 * <ul>
 * <li>text: {@code $OpenFscAtEngine$} -> {@code $OK,Opened$}; {@code AT+VER} -> {@code \r\n+VER=<firmware>\r\n};
 * {@code AT+CLOSEAT} -> {@code \r\nOK\r\n}; {@code AT+REBOOT} -> restarts (link closed, boot loader left);
 * {@code EnterDFU0} -> restarts into its boot loader at the next connection.</li>
 * <li>frames {@code 55 AA seq(2) len(2) data sum} (sum: the low byte of all bytes before it); a frame
 * with a wrong sum is dropped; the answer has the request's sequence number and command | 0x40:
 * {@code ED} -> status {@link #status}; {@code EE} -> 1; {@code 01} -> {@code 41} serial(14) hardware(3)
 * version digits(3) production number(6) (a 34-byte frame); {@code FE} -> key(16) random(16) made from
 * the request; {@code FD} -> 1; {@code 30} -> {@code 70} voltage (2 bytes, 10 mV); firmware upgrade
 * {@code F0} (MD5(16) length(4) version(3)) -> 1 (2 if empty), {@code F1} (block number(2) 16384 bytes)
 * -> 1 (2 if out of order), {@code F2} -> 1 when the MD5 of the received length matches (the VCI
 * version then becomes the sent one), else 2; {@code FC} -> 1. Anything else (the engine's requests
 * through BTM during a session) goes to {@link #engine}: request data -> answer data (null: no answer);
 * by default the data echoed with command | 0x40.</li>
 * <li>boot loader: XMODEM receiver (sends {@code C}, checks block numbers and CRC-16, ACK / NAK, EOT ->
 * ACK and link closed); an image starting with {@code TKFW} and a 5-character version becomes its
 * {@link #firmware}.</li>
 * </ul>
 * Every frame's data is kept in {@link #received}; {@link #connections} counts accepted links.
 */
public final class Vci {
    private static volatile Vci current;

    public final String serial;
    public final String address;
    /** Firmware version reported by AT+VER (5 characters, e.g. V1.00). */
    public volatile String firmware = "V1.00";
    /** VCI version reported in the 01 answer, "h.kl" (e.g. 1.01). */
    public volatile String vciVersion = "1.01";
    public volatile String hardware = "HW1";
    /** Production number (6 characters), the random number the server knows the VCI by. */
    public volatile String production = "P00001";
    /** Battery voltage in 10 mV. */
    public volatile int voltage = 1234;
    /** Answer to ED. */
    public volatile int status = 2;
    /** Switched on: discoverable and accepting. */
    public volatile boolean on = true;
    /** The next this many connections fail. */
    public volatile int refuse;
    /** Starts the next connection in its boot loader. */
    public volatile boolean bootloader;
    public volatile Function<byte[], byte[]> engine = d -> {
        byte[] a = d.clone();
        a[0] |= 0x40;
        return a;
    };
    public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
    public volatile int connections;
    private volatile BluetoothSocket link;
    // firmware upgrade in progress
    private byte[] upMd5, upVersion;
    private ByteArrayOutputStream upData;
    private int upLength, upBlock;

    private Vci(String serial, String address) {
        this.serial = serial;
        this.address = address;
    }

    /** Makes a VCI of this serial number (its Bluetooth name) the one the shadows serve; the one before is switched off. */
    public static Vci install(String serial) {
        BluetoothAdapter adapter = adapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        Vci old = current;
        if (old != null) {
            old.on = false;
            old.drop();
        }
        int h = serial.hashCode();
        current = new Vci(serial, String.format("00:1A:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF));
        return current;
    }

    /** Drops the current link, as a VCI switched off or out of range would. */
    public void drop() {
        BluetoothSocket s = link;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static BluetoothAdapter adapter() {
        return ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A frame 55 AA seq len data sum. */
    public static byte[] frame(int seq, byte[] data) {
        byte[] f = new byte[data.length + 7];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) (seq >> 8);
        f[3] = (byte) seq;
        f[4] = (byte) (data.length >> 8);
        f[5] = (byte) data.length;
        System.arraycopy(data, 0, f, 6, data.length);
        for (int i = 0; i < f.length - 1; i++) f[f.length - 1] += f[i];
        return f;
    }

    // ---- the shadows

    @Implements(BluetoothAdapter.class)
    public static class AdapterShadow extends ShadowBluetoothAdapter {
        /** After each test: no VCI. */
        @Resetter
        public static void reset() {
            ShadowBluetoothAdapter.reset();
            Vci old = current;
            current = null;
            if (old != null) {
                old.on = false;
                old.drop();
            }
        }

        @Implementation
        @Override
        protected boolean startDiscovery() {
            boolean started = super.startDiscovery();
            Vci v = current;
            if (started && v != null && v.on) {
                BluetoothDevice d = adapter().getRemoteDevice(v.address);
                ((ShadowBluetoothDevice) Shadow.extract(d)).setName(v.serial);
                // Only this one ACTION_FOUND is sent, at once, with a fixed RSSI and without
                // EXTRA_CLASS; on Android the adapter reports devices as the scan goes on, and
                // each such broadcast always carries EXTRA_DEVICE and EXTRA_CLASS.
                Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
                found.putExtra(BluetoothDevice.EXTRA_DEVICE, d);
                found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
                RuntimeEnvironment.getApplication().sendBroadcast(found);
            }
            return started;
        }
    }

    @Implements(BluetoothDevice.class)
    public static class DeviceShadow extends ShadowBluetoothDevice {
        @RealObject
        BluetoothDevice device;

        @Resetter
        public static void reset() {
            ShadowBluetoothDevice.reset();
        }

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            // The UUID is ignored, so any service UUID reaches the VCI; on Android it names the
            // service record that the RFCOMM channel is looked up from.
            return socket(device.getAddress());
        }

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
            // Insecure sockets are made exactly as secure ones here, whereas on Android an
            // insecure RFCOMM link needs no authentication or encryption.
            return socket(device.getAddress());
        }
    }

    private static BluetoothSocket socket(String address) {
        BluetoothSocket s = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket sh = Shadow.extract(s);
        Vci v = current;
        if (v == null || !v.address.equals(address) || !v.on || v.refuse > 0) {
            if (v != null && v.refuse > 0) v.refuse--;
            sh.setConnectException(new IOException("no answer"));
            try {
                s.close(); // a closed shadow socket fails to connect
            } catch (IOException ignored) {
            }
        } else {
            Thread t = new Thread(() -> v.serve(s, sh), "vci");
            t.setDaemon(true);
            t.start();
        }
        return s;
    }

    // ---- one link

    private void serve(BluetoothSocket s, ShadowBluetoothSocket sh) {
        long end = System.currentTimeMillis() + 30000;
        while (!s.isConnected()) {
            if (System.currentTimeMillis() > end) return;
            pause();
        }
        link = s;
        connections++;
        InputStream in = sh.getOutputStreamSink();
        OutputStream out = sh.getInputStreamFeeder();
        try {
            if (bootloader) {
                xmodem(s, in, out);
            } else {
                app(s, in, out);
            }
        } catch (IOException ignored) {
            // link gone
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            if (link == s) link = null;
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Bytes available now (the pipe's writer may be a thread that has ended). */
    private static byte[] poll(InputStream in) throws IOException {
        int n = in.available();
        if (n == 0) return null;
        byte[] b = new byte[n];
        int r = in.read(b, 0, n);
        synchronized (in) {
            in.notifyAll(); // a writer waiting for room in the 1 KiB pipe goes on now, not a second later
        }
        return Arrays.copyOf(b, r);
    }

    /**
     * Writes one answer once the app has read the one before, so that each read of the app holds
     * one answer, as over the air.
     */
    private static void send(BluetoothSocket s, OutputStream out, byte[] b) throws IOException {
        long end = System.currentTimeMillis() + 2000;
        while (s.getInputStream().available() > 0 && System.currentTimeMillis() < end) pause();
        out.write(b);
        out.flush(); // wakes the app's read
    }

    private void app(BluetoothSocket s, InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        while (s.isConnected() && on) {
            byte[] b = poll(in);
            if (b == null) {
                pause();
                continue;
            }
            pending.write(b);
            byte[] p = pending.toByteArray();
            int used = 1;
            while (p.length > 0 && used > 0) {
                used = take(p, s, out);
                if (used < 0) return;
                p = Arrays.copyOfRange(p, used, p.length);
            }
            pending.reset();
            pending.write(p);
        }
    }

    /** Handles what p starts with; returns the bytes used (0: wait for more, -1: restart). */
    private int take(byte[] p, BluetoothSocket s, OutputStream out) throws IOException {
        if ((p[0] & 0xFF) == 0x55) {
            if (p.length < 2) return 0;
            if ((p[1] & 0xFF) != 0xAA) return 1;
            if (p.length < 6) return 0;
            int len = ((p[4] & 0xFF) << 8) | (p[5] & 0xFF);
            if (p.length < len + 7) return 0;
            byte sum = 0;
            for (int i = 0; i < len + 6; i++) sum += p[i];
            if (sum == p[len + 6]) {
                byte[] data = Arrays.copyOfRange(p, 6, 6 + len);
                received.add(data);
                byte[] answer = len == 0 ? null : answer(data);
                if (answer != null) send(s, out, frame(((p[2] & 0xFF) << 8) | (p[3] & 0xFF), answer));
            }
            return len + 7;
        }
        String t = new String(p, StandardCharsets.ISO_8859_1);
        if (t.startsWith("$OpenFscAtEngine$")) {
            send(s, out, "$OK,Opened$".getBytes(StandardCharsets.ISO_8859_1));
            return 17;
        }
        if (t.startsWith("EnterDFU0")) {
            bootloader = true;
            return 9;
        }
        int eol = t.indexOf("\r\n");
        if (eol < 0) return "$OpenFscAtEngine$EnterDFU0AT+".contains(t) || t.startsWith("AT") ? 0 : 1;
        String line = t.substring(0, eol);
        if (line.equals("AT+VER")) {
            send(s, out, ("\r\n+VER=" + firmware + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        } else if (line.equals("AT+CLOSEAT")) {
            send(s, out, "\r\nOK\r\n".getBytes(StandardCharsets.ISO_8859_1));
        } else if (line.equals("AT+REBOOT")) {
            bootloader = false;
            return -1;
        }
        return eol + 2;
    }

    private byte[] answer(byte[] d) {
        int cmd = d[0] & 0xFF;
        switch (cmd) {
            case 0xED:
                return new byte[]{(byte) 0xED, (byte) status};
            case 0xEE:
                return new byte[]{(byte) 0xEE, 1};
            case 0x01:
                return ascii("A" + serial + hardware + vciVersion.replace(".", "") + production, 0x41);
            case 0xFE: {
                byte[] key = md5(d);
                byte[] random = md5(key);
                byte[] a = new byte[33];
                a[0] = (byte) 0xFE;
                System.arraycopy(key, 0, a, 1, 16);
                System.arraycopy(random, 0, a, 17, 16);
                return a;
            }
            case 0xFD:
            case 0xFC:
                return new byte[]{(byte) cmd, 1};
            case 0x30:
                return new byte[]{0x70, (byte) (voltage >> 8), (byte) voltage};
            case 0xF0:
                if (d.length < 24) return new byte[]{(byte) 0xF0, 2};
                upMd5 = Arrays.copyOfRange(d, 1, 17);
                upLength = ((d[17] & 0xFF) << 24) | ((d[18] & 0xFF) << 16) | ((d[19] & 0xFF) << 8) | (d[20] & 0xFF);
                upVersion = Arrays.copyOfRange(d, 21, 24);
                upData = new ByteArrayOutputStream();
                upBlock = 0;
                return new byte[]{(byte) 0xF0, (byte) (upLength > 0 ? 1 : 2)};
            case 0xF1: {
                int block = d.length < 3 ? -1 : ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                if (upData == null || block != upBlock) return new byte[]{(byte) 0xF1, 2};
                upData.write(d, 3, Math.max(0, Math.min(d.length - 3, upLength - upData.size())));
                upBlock++;
                return new byte[]{(byte) 0xF1, 1};
            }
            case 0xF2: {
                boolean ok = upData != null && upData.size() == upLength && Arrays.equals(md5(upData.toByteArray()), upMd5);
                if (ok) vciVersion = (char) upVersion[0] + "." + (char) upVersion[1] + (char) upVersion[2];
                upData = null;
                return new byte[]{(byte) 0xF2, (byte) (ok ? 1 : 2)};
            }
            default:
                Function<byte[], byte[]> e = engine;
                return e == null ? null : e.apply(d);
        }
    }

    private static byte[] ascii(String s, int first) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        b[0] = (byte) first;
        return b;
    }

    static byte[] md5(byte[] b) {
        try {
            return MessageDigest.getInstance("MD5").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- boot loader

    private void xmodem(BluetoothSocket s, InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        int expected = 1;
        long lastC = 0;
        while (s.isConnected() && on) {
            if (expected == 1 && pending.size() == 0 && System.currentTimeMillis() - lastC > 3000) {
                out.write('C');
                out.flush();
                lastC = System.currentTimeMillis();
            }
            byte[] b = poll(in);
            if (b == null) {
                pause();
                continue;
            }
            pending.write(b);
            byte[] p = pending.toByteArray();
            if (p[0] == 0x04) {
                out.write(0x06);
                out.flush();
                byte[] img = image.toByteArray();
                int n = img.length;
                while (n > 0 && img[n - 1] == 0x1A) n--;
                String head = new String(img, 0, Math.min(n, 9), StandardCharsets.ISO_8859_1);
                if (head.length() == 9 && head.startsWith("TKFW")) firmware = head.substring(4);
                bootloader = false;
                return;
            }
            if (p[0] != 0x01) {
                pending.reset();
                continue;
            }
            if (p.length < 133) continue;
            int crc = ((p[131] & 0xFF) << 8) | (p[132] & 0xFF);
            boolean good = (p[1] & 0xFF) == (~p[2] & 0xFF) && crc == crc16(p, 3, 128);
            if (good && (p[1] & 0xFF) == (expected & 0xFF)) {
                image.write(p, 3, 128);
                expected++;
            }
            out.write(good ? 0x06 : 0x15);
            out.flush();
            pending.reset();
            pending.write(p, 133, p.length - 133);
        }
    }

    static int crc16(byte[] b, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }
}
