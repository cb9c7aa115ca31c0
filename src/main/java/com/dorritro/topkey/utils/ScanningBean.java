/*
 * Plain holder for a scanned system's name and status text; both stay null until they are set.
 */
package com.dorritro.topkey.utils;

/**
 * One row of the engine's scanning screen: the system scanned and its status.
 */
public class ScanningBean {

    private String name;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
