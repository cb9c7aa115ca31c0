/*
 * Manages a single Bluetooth serial link to a key device, from permission requests and discovery
 * through connection, retry, text and binary command exchange, and a chunked firmware upload.
 * initBle registers the discovery listener and asks for permissions. Granting them starts
 * discovery. A found device is either connected at once or handed to the registered callback. Once
 * connected, a timed text handshake reads the firmware version; binary replies are then routed by
 * the command byte at index 6 of each frame. All state is static and shared by the listener, the
 * observer, timers and the helper threads, so the upload counters, Upgrade and listener must be
 * reset together after each success or failure.
 */
package com.dorritro.topkey.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorritro.CmdByteUtils;
import com.dorritro.ConvertUtils;
import com.dorritro.topkey.Interface.BluetoothDeviceCallBack;
import com.dorritro.topkey.R;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.tool.BTM;

import androidx.core.content.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import bluetooth.BluetoothConnection;
import bluetooth.BluetoothConnectionCallback;
import bluetooth.BluetoothDiscoveryListener;
import bluetooth.BluetoothEventObserver;
import bluetooth.BluetoothManager2;

import org.greenrobot.eventbus.EventBus;
import codec.HexUtils;
import dispatch.Subscribe;
import dispatch.Tag;
import dispatch.ThreadMode;
import observer.Observe;
import observer.ObserverDefaults;
import com.dorritro.topkey.utils.AppToastUtils;

public class SppUtil {
    /**
     * While true, a finished discovery is restarted; a successful connection sets it false so the
     * next stop ends the scan loop, and that stop sets it back to true.
     */
    public static boolean Reconnecting = true;
    //连接设备
    public static BluetoothDevice BleDevice;
    /**
     * When null, discovery connects automatically to a matching device; when set, matching devices
     * are only reported to it.
     */
    public static BluetoothDeviceCallBack bluetoothDeviceCallBack;
    /**
     * Starts with storage and camera permissions; initialize appends the version-dependent entries
     * before requesting them all.
     */
    private static String[] GROUP_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    /**
     * While true, the disconnect toast in the connection observer is suppressed.
     */
    public static boolean isShowDialog = false;
    /**
     * Built from the serial number reply (first byte 0xfe) and reused by the 0xfe handler, which
     * switches its first byte to 0xFD before resending it.
     */
    public static byte[] msgData = null;
    public static BluetoothConnection connection;
    /**
     * Set by initBle; 1 makes the 0xfe reply post event 13, and 2 makes it send msgData back to
     * the device.
     */
    public static int type;
    /**
     * Counts retries in Reconnect, capped at 6, and is reset to 0 on every successful connection.
     */
    public static int NumberOfReconnections;
    /**
     * 0 means normal operation; 1 is set after the device accepts the 0xf2 step, so later 0xed or
     * 0xfc replies finish the download instead of continuing the normal command chain.
     */
    public static int Upgrade;
    /**
     * Counts calls to abnormalUpgradeError since the last connection, so the reboot is sent only
     * once per connection.
     */
    public static int abnormalUpgrade;
    public static CountDownTimer timer;//指令发送定时器
    public static CountDownTimer updateTime;//延迟更新定时器
    /**
     * Receives upload progress and the final result; it is cleared after success so completion is
     * reported only once.
     */
    public static DownloadUtil.OnDownloadListener listener;
    /**
     * Working copy of the read offset used inside cutFileUpload.
     */
    public static long nStart;

    /**
     * Removes any earlier registration of the shared discovery listener before adding it again, so
     * a second call does not leave it registered twice. It then resets Reconnecting and requests
     * permissions, and granted permissions lead to doStartDiscovery.
     */
    public static void initBle(BluetoothDeviceCallBack bluetoothDeviceCallBack, int typ) {
        type = typ;
        if (SppUtil.bluetoothDeviceCallBack != null) {
            SppUtil.bluetoothDeviceCallBack = null;
        }
        SppUtil.bluetoothDeviceCallBack = bluetoothDeviceCallBack;
        if (discoveryListener != null) {
            BluetoothManager2.getInstance().removeDiscoveryListener(discoveryListener);
        }
        Reconnecting = true;
        BluetoothManager2.getInstance().addDiscoveryListener(discoveryListener);
        initialize();
    }

    /**
     * Starts discovery only when Bluetooth exists and is on. Otherwise it asks the user to turn it
     * on with request code 1. On Android 12 and later, a missing BLUETOOTH_CONNECT permission
     * sends the flow back through initialize, because starting the enable request needs that
     * permission.
     */
    public static void doStartDiscovery() {
        if (BluetoothManager2.getInstance().isSupported()) {
            if (BluetoothManager2.getInstance().isEnabled()) {
                BluetoothManager2.getInstance().startDiscovery();
            } else {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionChecker.checkSelfPermission(ActivityUtils.getTopActivity(), "android.permission.BLUETOOTH_CONNECT") != PermissionChecker.PERMISSION_GRANTED) {
                        initialize();
                        return;
                    }
                }
                ActivityUtils.getTopActivity().startActivityForResult(enableIntent, 1);
            }
        }
    }

    /**
     * 适配android12蓝牙权限
     */
    @SuppressLint("WrongConstant")
    public static void initialize() {
        // The location permission depends on the app's target SDK, not the device's SDK: target Q
        // or later needs fine location for scans, older targets need coarse.
        String targetSdkVersion = "";
        int sdkVersion = ActivityUtils.getTopActivity().getApplicationInfo().targetSdkVersion;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            targetSdkVersion = "android.permission.ACCESS_FINE_LOCATION";
        } else {
            targetSdkVersion = "android.permission.ACCESS_COARSE_LOCATION";
        }
        // Each insert returns a new, longer array, so the result must be assigned back to the
        // field.
        GROUP_STORAGE = SppUtil.insert(GROUP_STORAGE, targetSdkVersion);

        // Scan and connect permissions exist only from Android 12 (S) onward.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            GROUP_STORAGE = SppUtil.insert(GROUP_STORAGE, Manifest.permission.BLUETOOTH_SCAN);
            GROUP_STORAGE = SppUtil.insert(GROUP_STORAGE, "android.permission.BLUETOOTH_CONNECT");
        }

        // The media read permissions exist only from Android 13 (TIRAMISU) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            GROUP_STORAGE = insert(GROUP_STORAGE, Manifest.permission.READ_MEDIA_AUDIO);
            GROUP_STORAGE = insert(GROUP_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
            GROUP_STORAGE = insert(GROUP_STORAGE, Manifest.permission.READ_MEDIA_VIDEO);
        }

        // Discovery starts only after every permission is granted; the denied callback is empty,
        // so a denial leaves discovery off.
        PermissionUtils.permission(GROUP_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> list) {
                        doStartDiscovery();
                    }

                    @Override
                    public void onDenied(List<String> list, List<String> list1) {

                    }
                })
                .request();
    }

    /**
     * 扩展数组的插入
     */
    private static String[] insert(String[] arr, String... str) {
        // Copies arr, then appends the varargs in order; for example, a 3-element array plus one
        // string gives a 4-element array whose last slot holds that string.
        int size = arr.length;
        String[] tempArr = new String[size + str.length];
        for (int i = 0; i < size; i++) {
            tempArr[i] = arr[i];
        }
        for (int i = size; i < tempArr.length; i++) {
            tempArr[i] = str[i - size];
        }
        return tempArr;
    }

    /*发现蓝牙设备*/
    public static BluetoothDiscoveryListener discoveryListener = new BluetoothDiscoveryListener() {
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            if (device == null) {
                return;
            }
            Device d = new Device(device, rssi);

            // On Android 12 and later, reading the device name needs BLUETOOTH_CONNECT; without it
            // the handler asks for permissions again and ignores this device.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if (PermissionChecker.checkSelfPermission(ActivityUtils.getTopActivity(), "android.permission.BLUETOOTH_CONNECT") != PermissionChecker.PERMISSION_GRANTED) {
                    initialize();
                    return;
                }
            }
            MLog.e("bcf", "设备名称" + device.getName() + "   " + device.getAddress() + "  " + device.getUuids());
            if (bluetoothDeviceCallBack == null) {
               // An empty stored value means no device has been chosen yet. In that case any
               // 14-character name containing "18" or "KP" is connected, for example
               // "KP123456789012". Otherwise only a device whose name equals the stored value is
               // connected.
               String name =   UserManager.get().getData("mac");
               if("".equals(name) && device.getName() != null){
                   if (device.getName().contains("18") && device.getName().length() == 14) {
                       ConnectDevice(device);
                   }else {
                       if (device.getName().contains("KP") && device.getName().length() == 14) {
                           ConnectDevice(device);
                       }
                   }
               }else {
                   if(name.equals(device.getName())){
                       ConnectDevice(device);
                   }
               }
            } else {
                // Unnamed devices are never forwarded; the outer test checks for an empty name
                // before null, and the inner test repeats the check on the local copy.
                if ("".equals(device.getName()) || device.getName() == null) {
                    return;
                }
                // Any exception while filtering or inside the callback is swallowed, so one bad
                // device does not stop discovery callbacks.
                try {
                    String name = device.getName();
                    if(name==null||name.equals("")){
                        return;
                    }
                    if (name.contains("18") && name.length() == 14) {
                        bluetoothDeviceCallBack.DeviceData(device, rssi);
                    } else {
                        if (name.contains("KP") && name.length() == 14) {
                            bluetoothDeviceCallBack.DeviceData(device, rssi);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }


        @Override
        public void onDiscoveryError(int errorCode, String msg) {
            Log.e("bcf", "搜索出错" + msg);
            if (errorCode == 2) {
                ToastUtils.showShort("搜索出错：" + errorCode);
            }
        }

        @Override
        public void onDiscoveryStart() {
            Log.e("开始搜索", "开始搜索");
        }

        @Override
        public void onDiscoveryStop() {
            // An active connection ends the scan loop for good.
            if (BTM.isConnected()) {
                return;
            }
            // This keeps scanning continuously until a connection succeeds. After success,
            // Reconnecting is false, so exactly one stop is let through and the flag is re-armed
            // for the next initBle cycle.
            if (Reconnecting) {
                Log.e("bcf", "重新开始搜索");
                BluetoothManager2.getInstance().startDiscovery();
            } else {
                Reconnecting = true;
                Log.e("bcf", "不在重新开始搜索");
            }

        }
    };

    //停止搜索监听
    public static void stopDiscoveryListener() {
        // Removes both the discovery listener and the connection observer, but only when the
        // listener field is non-null.
        if (discoveryListener != null) {
            BluetoothManager2.getInstance().removeDiscoveryListener(discoveryListener);
            BluetoothManager2.getInstance().removeObserver(eventObserver);
        }
    }

    /**
     * Receives connection state changes, incoming data and write results for the connection opened
     * in ConnectDevice.
     */
    public static BluetoothEventObserver eventObserver = new BluetoothEventObserver() {
        public void onBluetoothAdapterStateChanged(int state) {
        }

        @Observe
        public void onChanged(Object o) {
            ObserverDefaults.onChanged(this, o);
        }

        @Observe
        @Subscribe(ThreadMode.MAIN)
        @Tag("onConnectionStateChanged")
        public void onConnectionStateChanged(BluetoothDevice device, int connectionState) {
            // State 0 shows the disconnect toast, state 2 sets a fixed PIN through ClsUtils, and
            // state 3 clears BTM.isShowConnect; other states are ignored.
            switch (connectionState) {
                case 0:
                    if (!isShowDialog) {
                        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String localClassName = ActivityUtils.getTopActivity().getLocalClassName();
                                // The disconnect toast is skipped on the bind and device
                                // management screens, and also when isShowToast is false.
                                if (!"modules.main.activity.BindDeviceActivity".equals(localClassName)) {
                                    if (!"modules.main.activity.DeviceManagementActivity".equals(localClassName)) {
                                        if (isShowToast) {
                                            AppToastUtils.show(R.string.disconnect);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    try {
                        ClsUtils.setPin(device.getClass(), device, "1234");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    BTM.isShowConnect = false;
                    break;
            }
        }

        // Text replies from the handshake are checked first, then binary frames are dispatched on
        // data[6]. The order of the text tests matters: "$OK,Opened$" and other replies also
        // contain "OK", so the more specific markers must be matched before the generic "OK" test.
        public void onRead(BluetoothDevice device, byte[] data) {
            String aa = new String(data);
            Log.d("bcf", "蓝牙收到数据：" + HexUtils.toHex(data, " ") + "----" + aa);
            // This is the reply to "$OpenFscAtEngine$" sent by judgeWhetherToUpdate; the next step
            // asks for the firmware version.
            if (aa.contains("$OK,Opened$")) {
                setBleWrite(("AT+VER\r\n").getBytes());
                return;
            }
            if (aa.contains("+VER=")) {
                // The length check keeps substring(7, 12) in range. The five characters at indexes
                // 7 to 11 are stored with their dots removed, and the AT mode is then closed.
                if (aa.length() >= 12) {
                    String vser = aa.substring(7, 12).replace(".", "");
                    UserManager.get().saveFirmwareVersion(vser);
                }
                setBleWrite(("AT+CLOSEAT\r\n").getBytes());
                return;
            }
            // After the AT mode closes, a helper thread waits 1 s, sends the 0xed command frame,
            // waits 2 s more and posts event 100002. The delays keep these steps off the reply
            // thread.
            if (aa.contains("OK")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0xed}, 1));
                            Thread.sleep(2000);
                            EventBus.getDefault().post(new MessageEvent(100002));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                return;
            }
            // Single-letter replies "S" or "C" are treated as a failed upgrade state and trigger
            // abnormalUpgradeError.
            if (aa.equals("S")) {
                abnormalUpgradeError();
                return;
            }
            if (aa.equals("C")) {
                abnormalUpgradeError();
                return;
            }

            // While the key match screen is on top, binary frames are left for that screen; only
            // the text replies above are handled here.
            if ("modules.keymatch.activity.KeyMatchSoActivity".equals(ActivityUtils.getTopActivity().getLocalClassName())) {
                return;
            }


            // Binary frames carry the command byte at index 6, with the payload starting at index
            // 7, so shorter frames are dropped.
            if (data.length < 7) {
                return;
            }
            switch (data[6]) {
                case (byte) 0xed:
                    if (data.length < 8) {
                        break;
                    }
                    // In normal mode, a payload of 2 sends 0xee and then, after 1 s on a helper
                    // thread, 0x01; any other payload sends 0x01 at once. In upgrade mode, any
                    // 0xed reply ends the upload: the counters are reset, success is reported
                    // once, and the listener is dropped.
                    if (data[7] == 2) {
                        if (Upgrade == 0) {
                            setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0xee}, 1));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x01}, 1));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else if (listener != null) {
                            blockNumber = 0;
                            allBlockNumber = 0;
                            nStartPos = 0L;
                            nRead = 0;
                            listener.onDownloadSuccess();
                            listener = null;
                        }
                    } else if (Upgrade == 0) {
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x01}, 1));
                    } else if (listener != null) {
                        blockNumber = 0;
                        allBlockNumber = 0;
                        nStartPos = 0L;
                        nRead = 0;
                        listener.onDownloadSuccess();
                        listener = null;
                    }
                    break;
                // In normal mode this sends 0x30; after an upgrade (Upgrade is 1) it is treated as
                // the finish signal, like 0xed.
                case (byte) 0xfc:// 启动设备
                    MLog.e("收到启动设备", "启动设备");
                    if (Upgrade == 0) {
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x30}, 1));
                    } else if (listener != null) {
                        blockNumber = 0;
                        allBlockNumber = 0;
                        nStartPos = 0L;
                        nRead = 0;
                        listener.onDownloadSuccess();
                        listener = null;
                    }
                    break;
                case (byte) 0xf0://固件升级
                    if (data.length < 8) {
                        break;
                    }

                    // Payload 1 means the device accepted the 0xf0 header from
                    // equipmentUpgradeStart, so the first chunk is sent; any other value resets
                    // the counters and reports failure.
                    if (data[7] == 1) {
                        cutFileUpload();
                    } else {
                        blockNumber = 0;
                        allBlockNumber = 0;
                        nStartPos = 0L;
                        nRead = 0;
                        listener.onDownloadFailed();
                    }
                    break;

                case (byte) 0xf1://固件升级
                    // Each 0xf1 acknowledges one chunk. For example, a 40000-byte file gives
                    // allBlockNumber 3: after the first chunk blockNumber is 1, giving 33% and the
                    // next chunk is sent. At 3 the result is 100%, so the 0xf2 verify command is
                    // sent instead and the 13 s watchdog is restarted.
                    int percentage = 100 * blockNumber / allBlockNumber;
                    if (percentage < 100) {
                        listener.onDownloading(percentage);
                        cutFileUpload();
                    } else {
                        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppToastUtils.show(R.string.setting_firmware_update_checking);
                            }
                        });
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0xf2}, 1));
                        CommandSendingTiming();
                    }
                    break;

                case (byte) 0xf2://固件升级
                    if (data.length < 8) {
                        break;
                    }
                    // On success Upgrade becomes 1, so the 0xed reply that follows the 0xfc and
                    // 0xed commands is read as completion. The 1 s sleep blocks the thread that
                    // delivered this reply.
                    if (data[7] == 1) {
                        Upgrade = 1;
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0xfc}, 1));
                        try {
                            Thread.sleep(1000);
                            setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0xed}, 1));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        blockNumber = 0;
                        allBlockNumber = 0;
                        nStartPos = 0L;
                        nRead = 0;
                        listener.onDownloadFailed();

                    }
                    break;

                case (byte) 0x70://查询功耗
                    if (data.length < 9) {
                        break;
                    }
                    // The two payload bytes form a big-endian number in hundredths of a volt. For
                    // example, 0x01 0x4A is 330, stored as "3.3V"; event 1000045 then announces
                    // the new value.
                    int vol = ConvertUtils.hexString2Int(ConvertUtils.bytes2HexString(new byte[]{data[7], data[8]}));
                    DecimalFormat df = new DecimalFormat("0.00");
                    float vol1 = (float) vol / 100;
                    String vo2 = vol1 + "V";
                    UserManager.get().saveVol(vo2);
                    EventBus.getDefault().post(new MessageEvent(1000045));
                    break;


                case (byte) 0x41://查询序列号
                    if (data.length < 33) {
                        break;
                    }

                    // Frames longer than 34 bytes are cut to their first 34, so the serial loop
                    // below always ends at index 20 or earlier.
                    byte[] tem = new byte[34];
                    if (data.length > 34) {
                        System.arraycopy(data, 0, tem, 0, 34);
                        data = tem;
                    }
                    ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // Event 12 is posted, and after 1 s the periodic 0x30 polling in volTest
                    // starts.
                    EventBus.getDefault().post(new MessageEvent(12));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                volRunning = true;
                                volTest();

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                    // Bytes 24 to 26 form the stored version as "h.kl"; for example, the
                    // characters '1', '0', '5' give "1.05".
                    char str2 = (char) data[21];
                    char str_y = (char) data[22];
                    char str_g = (char) data[23];
                    char str_h = (char) data[24];
                    char str_k = (char) data[25];
                    char str_l = (char) data[26];

                    String vcisVson = "" + str_h + "." + str_k + str_l;
                    MLog.e("bcf", str2 + "---" + str_y + "--" + str_g + "---" + str_h + "---" + str_k + "---" + str_l);
                    UserManager.get().saveVCIVerson("" + str_h + "." + str_k + str_l);
                    // msgData is 29 bytes: 0xfe, then the serial bytes from index 7. For a 34-byte
                    // frame the loop runs from 7 to 20, filling msgData[1..14]. Indexes 17 to 28
                    // are then forced to zero and the frame is sent back.
                    msgData = new byte[263 - 234];
                    msgData[0] = (byte) 0xfe;
                    String DeviceSerialNumber = "";
                    for (int i = 7; i < data.length - 13; i++) {
                        msgData[i - 6] = data[i];
                        DeviceSerialNumber = DeviceSerialNumber + "" + (char) data[i];
                    }
                    /*产算号*/
                    String productionNumber = "";
                    // The production number is the six characters at indexes 27 to 32, which the
                    // length check of 33 guarantees exist.
                    for (int i = 27; i < 33; i++) {
                        productionNumber = productionNumber + "" + (char) data[i];
                    }
                    BTM.setSN(DeviceSerialNumber);
                    MLog.e("bcf", DeviceSerialNumber + "---------" + productionNumber + "----" + vcisVson);
                    UserManager.get().saveSn(DeviceSerialNumber, vcisVson, productionNumber);


                    for (int i = 0; i < 12; i++) {
                        msgData[i + 17] = (byte) 0x00;
                    }
                    setBleWrite(CmdByteUtils.getInstance().testByte(msgData, msgData.length));

                    break;
                case (byte) 0xfe:
                    MLog.e("收到设备加密信息", "获取设备加密信息" + HexUtils.toHex(data, " "));
                    // A fixed string is saved as the message value on every 0xfe reply.
                    UserManager.get().saveMsg("1111222233334444");

                    if (type == 1) {
                        EventBus.getDefault().post(new MessageEvent(13));
                    }
                    try {
                        // The key is payload bytes 7 to 22 and the random value is bytes 23 to 38.
                        // A frame shorter than 39 bytes throws here, and the empty catch then
                        // skips the resend.
                        byte[] keymsg = new byte[16];
                        byte[] randomMsg = new byte[16];
                        //密钥
                        for (int i = 7; i < 23; i++) {
                            keymsg[i - 7] = data[i];
                        }
                        //随机数
                        for (int i = 23; i < 39; i++) {
                            randomMsg[i - 23] = data[i];
                        }
                        // msgData comes from the last serial number reply
                        msgData[0] = (byte) 0xFD;
                        HexUtils.toHex(keymsg, " ");
                        HexUtils.toHex(randomMsg, " ");
                        // Only type 2 answers with the stored serial frame, whose first byte has
                        // been changed to 0xFD.
                        if (type == 2) {
                            setBleWrite(CmdByteUtils.getInstance().testByte(msgData, msgData.length));
                        }
                    } catch (Exception e) {

                    }
                    break;
                case (byte) 0xfd://激活使用
                    MLog.e("收到激活使用", "激活使用");
                    break;

                case (byte) 0xee:
                    if (data.length < 8) {
                        break;
                    }
                    // A payload of 2 sends 0x01 at once; any other value sends it after a 1 s
                    // delay on a helper thread.
                    if (data[7] != 2) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x01}, 1));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x01}, 1));
                    }
                    break;
                default:
                    break;
            }


        }

        // A failed write is treated as a lost link: polling stops, the saved device name is
        // cleared, and event 35 is posted on the UI thread.
        public void onWrite(BluetoothDevice device, String id, byte[] data, boolean isWriteSuccess) {
            if (!isWriteSuccess) {
                AppToastUtils.showAlert(R.string.bluetooth_disconnected);
                volRunning = false;
                UserManager.get().saveDeciveName("");
                ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new MessageEvent(35));
                    }
                });

            }
        }
    };

    /**
     * Chunks sent so far; it also becomes the 2-byte block index inside each 0xF1 frame.
     */
    public static int blockNumber = 0;//实际需要发送的次数
    public static int allBlockNumber = 0;//总共需要发送的次数
    /**
     * File offset of the next chunk, advanced by the byte count of each read.
     */
    public static Long nStartPos = Long.valueOf(0);//起始位置
    public static long nRead = 0;//每次读取的数据
    public static FileAccessI fileAccessI = null;//文件
    public static Long length = Long.valueOf(0);//文件长度


    /*判断是否需要更新*/
    public static void judgeWhetherToUpdate() {
        // Cancels any pending check so that only one handshake start is ever queued. The timer
        // must be created on a thread with a Looper, which is why ConnectDevice calls this on the
        // UI thread.
        if (updateTime != null) {
            updateTime.cancel();
            updateTime = null;
        }
        updateTime = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Sent once, 2 s after the timer starts; the reply drives the text handshake in
                // onRead.
                setBleWrite("$OpenFscAtEngine$".getBytes());
            }
        };
        updateTime.start();
    }

    /*发送升级信息*/
    public static void equipmentUpgradeStart(String address, String version, DownloadUtil.OnDownloadListener downloadListener) {
        //生成MD5码
        byte[] md5 = HexUtils.toBytes(FileConfig.MD5(new File(address + "/TopKey_app.bin")), " ");

        // The upload begins only when the MD5 hex string of TopKey_app.bin decodes to 16 bytes;
        // otherwise nothing is sent and the listener is not stored.
        if (md5.length == 16) {
            listener = downloadListener;
            openFileAndSize(address);
            byte[] showMsg = new byte[24];
            showMsg[0] = (byte) 0xf0;
            showMsg[1] = md5[0];
            showMsg[2] = md5[1];
            showMsg[3] = md5[2];
            showMsg[4] = md5[3];
            showMsg[5] = md5[4];
            showMsg[6] = md5[5];
            showMsg[7] = md5[6];
            showMsg[8] = md5[7];
            showMsg[9] = md5[8];
            showMsg[10] = md5[9];
            showMsg[11] = md5[10];
            showMsg[12] = md5[11];
            showMsg[13] = md5[12];
            showMsg[14] = md5[13];
            showMsg[15] = md5[14];
            showMsg[16] = md5[15];

            // The file length is sent as 4 big-endian bytes; for example, 70000 (0x00011170)
            // becomes 00 01 11 70.
            showMsg[17] = (byte) ((length >> 24) & 0xFF);
            showMsg[18] = (byte) ((length >> 16) & 0xFF);
            showMsg[19] = (byte) ((length >> 8) & 0xFF);
            showMsg[20] = (byte) (length & 0xFF);

            // Characters 0, 2 and 3 of the version are sent, so "1.23" becomes '1', '2', '3'; the
            // version needs at least four characters.
            char[] charArray = version.toCharArray();
            showMsg[21] = (byte) charArray[0];
            showMsg[22] = (byte) charArray[2];
            showMsg[23] = (byte) charArray[3];
            setBleWrite(CmdByteUtils.getInstance().testByte(showMsg, showMsg.length));

            // Starts the 13 s watchdog, which reports failure unless another command restarts it
            // first.
            CommandSendingTiming();
        }
    }


    //文件分割
    public static int cutFileUpload() {
        try {
            // This is ceiling division into 16384-byte blocks, so 16385 bytes give 2 blocks.
            allBlockNumber = (int) ((length + 16383) / 16384);
            nStart = nStartPos;
            // Once the offset reaches the file length no frame is sent, and the current count is
            // returned.
            if (nStart < length) {
                FileAccessI.Detail detail = fileAccessI.getContent(nStart);
                nRead = detail.length;
                byte[] data = detail.b;
                nStart = nStart + nRead;
                nStartPos = nStart;
                // The frame is always 16387 bytes: 0xF1, the 2-byte block number and 16384 data
                // bytes. A short final chunk leaves the rest of the frame as zeros.
                byte[] bts = new byte[16385 + 2];
                // 第一字节为F1
                bts[0] = (byte) 0xF1;
                // 第二、三字节为包数（2B大端模式）
                bts[1] = (byte) ((blockNumber >> 8) & 0xFF);
                bts[2] = (byte) (blockNumber & 0xFF);
                // 后续为文件镜像数据
                for (int i = 0; i < data.length; i++)
                    bts[i + 3] = data[i];
                setBleWrite(CmdByteUtils.getInstance().testByte(bts, bts.length));
                blockNumber++;
                // The watchdog is restarted after every chunk, so each acknowledgement has 13 s to
                // arrive.
                CommandSendingTiming();
            }
            return blockNumber;
        } catch (Exception e) {
            // Any failure while reading or sending returns the current count without sending a
            // frame.
            return blockNumber;
        }
    }

    //打开文件
    public static void openFileAndSize(String address) {
        // On IOException, fileAccessI and length keep their earlier values.
        try {
            // 打开文件
            fileAccessI = new FileAccessI(address + "/TopKey_app.bin", 0L);
            // 获取文件长度
            length = fileAccessI.getFileLength();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    //指令发送定时器
    public static void CommandSendingTiming() {
        // Only one watchdog runs at a time; a new call cancels and replaces the old one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(13000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // On timeout the upload counters are reset and failure is reported, but only while
                // a listener is still set. The listener is not cleared here, so a later success
                // can still report to it.
                if (listener != null) {
                    blockNumber = 0;
                    allBlockNumber = 0;
                    nStartPos = 0L;
                    nRead = 0;

                    listener.onDownloadFailed();
                }
            }
        };
        timer.start();
    }

    //异常升级
    public static void abnormalUpgradeError() {
        // The pending handshake start is cancelled so it does not write to a device that is about
        // to reboot.
        if (updateTime != null) {
            updateTime.cancel();
            updateTime = null;
        }
        abnormalUpgrade++;
        // Only the first call per connection sends AT+REBOOT, disconnects and posts event 100004;
        // later calls only increase the counter.
        if (abnormalUpgrade > 1) {
            return;
        }
        setBleWrite("AT+REBOOT\r\n".getBytes());
        BluetoothManager2.getInstance().disconnect();
        EventBus.getDefault().post(new MessageEvent(100004));
    }


    //设置连接的蓝牙
    public static void setConnection(BluetoothConnection connection) {
        SppUtil.connection = connection;
    }


    //写数据
    public static void setBleWrite(byte[] data) {
        // Writes are dropped silently while BTM reports no connection, so callers need no
        // connection check of their own.
        if (!BTM.isConnected()) {
            return;
        }

        //发送数据
        MLog.e("bcf", "发送数据==" + ConvertUtils.bytes2HexString(data) + "--" + new String(data));
        // Every write goes through the connection last stored by ConnectDevice or setConnection,
        // with an empty id and no callback; failures arrive in the observer's onWrite.
        connection.write("", data, null);
    }

    /**
     * The device is stored so that Reconnect can retry it, and the observer receives every event
     * of this connection.
     */
    public static void ConnectDevice(BluetoothDevice device) {
        BleDevice = device;
        connection = BluetoothManager2.getInstance().connect(device, eventObserver);
        connection.connect(null, new BluetoothConnectionCallback() {
            @Override
            @SuppressLint("MissingPermission")
            public void onSuccess() {
                // Clearing Reconnecting lets the next discovery stop end the scan loop.
                Reconnecting = false;
                BTM.set(connection, "");
                BluetoothManager2.getInstance().onConnectSuccess();
                Log.d("BTManager", "写入结果22："+"-----------------------------------------");
                // The handshake timer is created on the UI thread because CountDownTimer needs a
                // Looper.
                ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        volRunning = false;
                        judgeWhetherToUpdate();

                    }
                });
                // The per-connection counters and upgrade mode are reset, and the device name is
                // saved both as the device name and under the MAC key.
                abnormalUpgrade = 0;
                UserManager.get().saveDeciveName(device.getName());
                UserManager.get().saveMAC(device.getName());
                Upgrade = 0;
                NumberOfReconnections = 0;
            }

            @Override
            public void onFail(String msg, Throwable throwable) {
                // The retry runs on a helper thread after a 1 s pause and is skipped if a
                // connection appeared in the meantime.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (BTM.isConnected()) {
                                return;
                            }
                            Thread.sleep(1000);
                            Reconnect();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

        });

    }

    //设备连接不成功判断是否重新连接
    public static void Reconnect() {
        if (BTM.isConnected()) {
            return;
        }
        // Up to 6 retries follow the first attempt. After that, polling stops, the saved name is
        // cleared, an optional alert is shown, and events 15 and 100003 are posted on the UI
        // thread.
        if (NumberOfReconnections < 6) {
            NumberOfReconnections++;
            ConnectDevice(BleDevice);
        } else {
            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volRunning = false;
                    if (isShowToast) {
                        AppToastUtils.showAlert(R.string.connection_failed);
                    }
                    UserManager.get().saveDeciveName("");
                    EventBus.getDefault().post(new MessageEvent(15));
                    EventBus.getDefault().post(new MessageEvent(100003));
                }
            });
        }
    }

    //查询功耗
    public static boolean volRunning = true;
    /**
     * Controls whether the disconnect and connection-failed messages are shown.
     */
    public static boolean isShowToast = true;

    public static void volStop() {
        volRunning = false;
    }

    /**
     * Sends the 0x30 command every 30 s on a new thread until volRunning becomes false. Calling
     * this twice starts two loops that share the same flag.
     */
    public static void volTest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                volRunning = true;
                while (volRunning) {
                    try {
                        setBleWrite(CmdByteUtils.getInstance().testByte(new byte[]{(byte) 0x30}, 1));
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public static void setSppStr(String versionInfo) {
        // Appends the text plus a newline to a daily file named yyyy-MM-dd.txt under the app's
        // external downloads directory, in the spp folder.
        String path = ProApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/spp/";
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        FileIOUtils.writeFileFromString(path + format + ".txt", versionInfo + "\n", true);
    }

    /**
     * Pairs a found device with its signal strength from one discovery result.
     */
    public static class Device {
        BluetoothDevice device;
        int rssi;

        public Device(BluetoothDevice device, int rssi) {
            this.device = device;
            this.rssi = rssi;
        }

        @SuppressLint("MissingPermission")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Device)) return false;
            Device device1 = (Device) o;
            // Two entries are equal when their device names are equal; the name must not be null.
            return device.getName().equals(device1.device.getName());
        }

        @Override
        public int hashCode() {
            // The hash is taken from the device object, not from the name used by equals.
            return Objects.hash(device);
        }
    }


}
