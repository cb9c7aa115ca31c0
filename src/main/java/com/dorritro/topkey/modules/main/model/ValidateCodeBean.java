/*
 * Pairs a Base64 image string with a uuid string; both are stored as given, and nothing here
 * decodes the image.
 */
package com.dorritro.topkey.modules.main.model;

public class ValidateCodeBean {

    private String imageBase64;
    private String uuid;

    public String getImageBase64() {
        return imageBase64;
    }

    public String getUuid() {
        return uuid;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
