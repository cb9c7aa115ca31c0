/*
 * Upgrades a remote device's firmware over a Bluetooth RFCOMM socket. A single shared instance
 * comes from getInstance(Context), which stores the context that initialize needs to find the
 * Bluetooth adapter; startUpgrade needs that adapter. startUpgrade checks its input, parses the
 * file header natively, connects on the caller's thread, decrypts the file and then starts a
 * worker thread. The worker sends "EnterDFU0", may reconnect over an insecure socket, and then
 * answers each byte the device sends with replies from an XmodemUtils exchange. Outcomes reach the
 * stored callbacks, and the socket, streams, firmware data and callbacks are fields shared with
 * that thread and replaced by every call.
 */
package com.brinovia.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.annotation.Keep;

import com.brinovia.ota.bean.DfuFileInfo;
import com.brinovia.ota.utils.TeaCode;
import com.brinovia.ota.utils.XmodemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kotlin.Unit;

import upgrade.UpgradeChecker;

public class FscOtaCentralApiImp implements FscOtaCentralApi{
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Replaced by openInsecureSocket when reconnecting, so it always holds the latest connection.
     */
    public BluetoothSocket socket ;
    public final UUID serviceUuid =UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public BluetoothDevice device;
    public InputStream inputStream;
    public OutputStream outputStream;
    public FscOtaCentralCallbacks callbacks;
    @SuppressLint("StaticFieldLeak")
    private static  Context appContext;
    private static  FscOtaCentralApi instance;
    /**
     * sendFirmware reads into this buffer but uses only its first byte.
     */
    public byte[] readBuffer = new byte[20];
    /**
     * Decrypted image, written by startUpgrade before the worker thread starts and read by that
     * thread.
     */
    public byte[] firmwareData;


    static {
        // Loads the native library that also backs TeaCode's native methods.
        System.loadLibrary("ota");
    }

    private FscOtaCentralApiImp(){
    }

    /**
     * Leaves the stored context unchanged, so initialize works only if the context overload ran
     * earlier.
     */
    @Keep
    public static  FscOtaCentralApi getInstance(){
        if (instance == null){
            instance = new FscOtaCentralApiImp();
        }
        return instance;
    }

    @Keep
    public static  FscOtaCentralApi getInstance(Context context){
        // The context is static and is replaced on every call, even when the instance already
        // exists.
        FscOtaCentralApiImp.appContext = context;
        if (instance == null){
            instance = new FscOtaCentralApiImp();
        }
        return instance;
    }

    /**
     * 是否支持蓝牙
     * @return boolean
     */
    @Override
    public boolean initialize(){
        // The manager and adapter are cached, so later calls reuse them; false means the service
        // or adapter is unavailable.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter != null;
    }

    /**
     * 开启更新
     * @param mac 蓝牙MAC地址
     * @param dfuFile 固件字节数组
     * @param callbacks 回调
     */
    @Override
    public  void startUpgrade(String mac, byte[] dfuFile, FscOtaCentralCallbacks callbacks){
        if (mac==null||mac.isEmpty()){
            throw new NullPointerException("BluetoothSocket is null");
        }

        if (dfuFile == null||dfuFile.length == 0){
            throw new NullPointerException("dfuFile is null or dfuFile.length is 0");
        }
        // Parsed natively before any connection; a null result stops the upgrade with no socket
        // opened.
        DfuFileInfo info = new TeaCode().getDfuFileInformation(dfuFile);
        if (info==null){
            throw  new NullPointerException("Failed to parse the upgrade file");
        }
        this.callbacks =callbacks;
        try {
            // Uses the adapter set by initialize; connect blocks this thread, and a failure
            // reports upgradeFail and skips the worker thread.
            device = bluetoothAdapter.getRemoteDevice(mac);
            socket = device.createRfcommSocketToServiceRecord(serviceUuid);
            socket.connect();
        } catch (IOException e) {
            callbacks.upgradeFail();
            e.printStackTrace();
            return;
        }
        firmwareData=  new TeaCode().brinovia_decryption(dfuFile);
        try {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            // Started only after both streams exist; this method returns at once and results
            // arrive later on the worker thread.
            new Thread(this::runUpgrade).start();
        } catch (IOException e) {
            callbacks.upgradeFail();
            e.printStackTrace();
        }
    }


    private void runUpgrade(){
        try {
            outputStream.write("EnterDFU0".getBytes(StandardCharsets.UTF_8));
            boolean needsDfu = UpgradeChecker.checker.needsEnterDfu(firmwareData);
            if (needsDfu) {
                // Waits one second, then closes the first connection and connects again over an
                // insecure socket.
                Thread.sleep(1000);
                if (socket.isConnected()) {
                    socket.close();
                }
                openInsecureSocket();
                socket.connect();
            }
            // If the socket is not connected here, no firmware is sent and no callback fires.
            if (socket.isConnected()) {
                sendFirmware();
            }
        } catch (IOException | InterruptedException  e) {
            callbacks.upgradeFail();
            e.printStackTrace();
        }
    }
    public final void openInsecureSocket() throws IOException {
        // The streams are taken before connect is called, and sendFirmware later uses these same
        // objects.
        socket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
    }

    public final void sendFirmware(){
        // Driven by the device: each received byte goes to handleResponse, and the bytes it
        // returns are written back.
        XmodemUtils xmodemUtils = new XmodemUtils(firmwareData);
        xmodemUtils.setCompleteCallback(this::notifySuccess);
        xmodemUtils.setProgressUpdateCallback(this::notifyProgress);
        try {
            // Runs until the stream ends; if one read returns 3 bytes, only the first is handled.
            while (inputStream.read(readBuffer) != -1) {
                byte[] sendData = xmodemUtils.handleResponse(readBuffer[0]);
                outputStream.write(sendData);
            }
        } catch (Exception e) {
            // Any exception, including ones from XmodemUtils, reports a failure; a normal end of
            // the stream reports nothing here.
            callbacks.upgradeFail();
            e.printStackTrace();
        }
    }

    /**
     * Returns Unit so the method can be passed to XmodemUtils as a Kotlin function value.
     */
    private Unit notifySuccess(){
        callbacks.upgradeSuccess();
        return null;
    }

    /**
     * The progress value is passed on unchanged.
     */
    private  Unit notifyProgress(Integer integer) {
        callbacks.upgradeProgress(integer);
        return null;
    }

}
