/*
 * Mutable holder for an int id and two picture strings, with a toString that lists all three
 * fields.
 */
package com.dorritro.topkey.modules.main.model;

public class CarSearchBean {

    private int id;
    private String pictureNum;
    private String pictureUrl;

    public int getId() {
        return id;
    }

    public String getPictureNum() {
        return pictureNum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and id is not, so an unset pictureUrl prints as
        // pictureUrl='null' and an unset id as id=0.
        return "CarSearchBean{" +
                "id=" + id +
                ", pictureNum='" + pictureNum + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }
}
