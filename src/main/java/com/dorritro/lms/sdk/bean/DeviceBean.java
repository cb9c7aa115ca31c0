/*
 * Holds only a device's sn behind a getter and setter; it is null until set.
 */
package com.dorritro.lms.sdk.bean;

/**
 * A device in a transfer: sent in the devices list when a transfer is received or rejected.
 */
public class DeviceBean {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
