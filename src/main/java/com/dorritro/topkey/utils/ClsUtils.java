/*
 * Finds setPin(byte[]) on the given class and invokes it on the device.
 */
package com.dorritro.topkey.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls the pairing methods of BluetoothDevice through reflection on the class the caller passes.
 */
public class ClsUtils {

    /**
     * Answers a pairing request with the given PIN.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String str) throws Exception {
        Method setPin = btClass.getMethod("setPin", byte[].class);
        // str.getBytes uses the default charset; a missing method or a failed call is thrown to
        // the caller.
        return (Boolean) setPin.invoke(btDevice, str.getBytes());
    }
}
