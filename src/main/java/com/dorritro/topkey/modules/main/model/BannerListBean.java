/*
 * Keeps only the picture address as a String, null until set; nothing else about a banner is
 * stored.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One banner of the home screen: the address of its picture.
 */
public class BannerListBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
