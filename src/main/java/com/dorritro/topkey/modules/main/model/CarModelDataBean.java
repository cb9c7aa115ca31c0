/*
 * Holds a model's id, name, pinyin and first letter with plain accessors; unlike CarModelBean, it
 * does not implement CarSelectBean.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One model of the vehicle catalogue, with the pinyin and first letter that
 * VehicleManagementRankingUtil.sortModel fills in.
 */
public class CarModelDataBean {

    /**
     * An int, so it reads 0 until set.
     */
    private int carModelDetailId;
    private String carModelName;
    /**
     * Null until set; this class never computes pinyin or firstLetter from carModelName itself.
     */
    private String pinyin;
    private String firstLetter;

    public int getCarModelDetailId() {
        return carModelDetailId;
    }

    public void setCarModelDetailId(int carModelDetailId) {
        this.carModelDetailId = carModelDetailId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
