/*
 * A one-method callback called once per device, with the rssi passed as an int.
 */
package com.dorritro.topkey.Interface;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each VCI found by the Bluetooth scan, with its signal strength.
 */
public interface BluetoothDeviceCallBack {
    void DeviceData(BluetoothDevice device, int rssi);
}
