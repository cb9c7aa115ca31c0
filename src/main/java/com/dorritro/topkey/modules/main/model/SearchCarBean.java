/*
 * Holds the same three fields as CarSearchBean but with a long id and package-private fields, so
 * classes in this package can set them directly without the setters.
 */
package com.dorritro.topkey.modules.main.model;

public class SearchCarBean {
    long id;
    String pictureNum;
    String pictureUrl;

    public long getId() {
        return id;
    }

    public String getPictureNum() {
        return pictureNum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
