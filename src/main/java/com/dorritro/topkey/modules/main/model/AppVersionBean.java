/*
 * Plain holder of the offered version's name and number, both set from the server's reply through
 * the setters.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * The latest app version the server offers: the name shown and the number compared with the
 * installed version code.
 */
public class AppVersionBean {

    private String versionName;
    /**
     * Starts at 0 until set.
     */
    private int versionNum;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }
}
