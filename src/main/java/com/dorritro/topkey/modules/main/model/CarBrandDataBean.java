/*
 * Plain holder of a brand's id, name, pinyin and first letter; unlike CarBrandBean, it does not
 * implement CarSelectBean, so it cannot be passed where one is expected.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One brand of the vehicle catalogue (query-based brand list), with the pinyin and first letter
 * that VehicleManagementRankingUtil.sortBrand1 fills in.
 */
public class CarBrandDataBean {

    private int carBrandDetailId;
    private String carBrandName;
    /**
     * pinyin and firstLetter stay null until set, as nothing in this class derives them from
     * carBrandName.
     */
    private String pinyin;
    private String firstLetter;

    public int getCarBrandDetailId() {
        return carBrandDetailId;
    }

    public void setCarBrandDetailId(int carBrandDetailId) {
        this.carBrandDetailId = carBrandDetailId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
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
