/*
 * Carries a URL together with an authorization string, both null until set; it only stores and
 * returns them.
 */
package com.dorritro.topkey.modules.keymatch.model;

public class DeviceSoftOutFileUrlBean {
    private String authorization;
    private String url;

    public String getAuthorization() {
        return authorization;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
