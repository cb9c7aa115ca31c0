/*
 * Contract for checking Bluetooth availability and upgrading a device's firmware by MAC address.
 */
package com.brinovia.ota;

import androidx.annotation.Keep;

@Keep
public interface FscOtaCentralApi {

    boolean initialize();

    void startUpgrade(String mac, byte[] dfuFile, FscOtaCentralCallbacks callbacks);
}
