/*
 * Vehicle record with a nullable Long dbid, an int id, and area, brand, model, year and picture
 * fields kept as strings. The fields are reached through plain getters and setters. It implements
 * Serializable so instances can be written with Java serialization.
 */
package com.dorritro.lms.sdk.bean;

import java.io.Serializable;

public class VehicleBean implements Serializable {
    /**
     * A fixed ID keeps the class identifier stable, so Java deserialization does not reject data
     * only because the class was recompiled.
     */
    private static final long serialVersionUID = -1L;

    /**
     * dbid is a boxed, public Long and may be null, unlike the primitive id, which defaults to 0.
     * The other fields are package-private, so code in this package can also set them directly.
     */
    public Long dbid;
    int id;
    String area;
    String brand;
    String model;
    String year;
    String pictureNum;
    String pictureUrl;

    /**
     * Leaves dbid and every string null and id at 0 until the setters fill them.
     */
    public VehicleBean() {
    }

    public VehicleBean(Long dbid, int id, String area, String brand, String model, String year, String pictureNum, String pictureUrl) {
        this.dbid = dbid;
        this.id = id;
        this.area = area;
        this.brand = brand;
        this.model = model;
        this.year = year;
        this.pictureNum = pictureNum;
        this.pictureUrl = pictureUrl;
    }

    public String getArea() {
        return area;
    }

    public String getBrand() {
        return brand;
    }

    public Long getDbid() {
        return dbid;
    }

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getPictureNum() {
        return pictureNum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getYear() {
        return year;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDbid(Long dbid) {
        this.dbid = dbid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPictureNum(String pictureNum) {
        this.pictureNum = pictureNum;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Labels the output VehicleInfo and omits dbid, so two objects that differ only in dbid print
     * the same.
     */
    @Override
    public String toString() {
        return "VehicleInfo{" +
                "id=" + id +
                ", area='" + area + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", year='" + year + '\'' +
                ", pictureNum='" + pictureNum + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }
}
