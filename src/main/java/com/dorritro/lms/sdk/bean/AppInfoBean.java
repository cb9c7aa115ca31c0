/*
 * Carries the outcome of a version check as private fields behind plain getters and setters, with
 * no logic of its own.
 */
package com.dorritro.lms.sdk.bean;

/**
 * The latest app version the server knows (data of the version check), with the version the
 * store offers (googleVerCode, -1 when the store could not be asked).
 */
public class AppInfoBean {
    /**
     * A numeric code, so versions compare as numbers; it is 0 until the setter runs.
     */
    private long versionCode;
    private String appVersionWebUrl;
    /**
     * Set separately from versionCode; it stays 0 when setGoogleVerCode is never called.
     */
    private long googleVerCode;

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getAppVersionWebUrl() {
        return appVersionWebUrl;
    }

    public void setAppVersionWebUrl(String appVersionWebUrl) {
        this.appVersionWebUrl = appVersionWebUrl;
    }

    public long getGoogleVerCode() {
        return googleVerCode;
    }

    public void setGoogleVerCode(long googleVerCode) {
        this.googleVerCode = googleVerCode;
    }
}
