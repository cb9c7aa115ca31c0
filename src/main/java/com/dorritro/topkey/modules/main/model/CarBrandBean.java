/*
 * Plain holder of a brand's id, name, pinyin and first letter; the CarSelectBean methods expose
 * the same four fields, with the id turned into text, so a brand can go wherever a CarSelectBean
 * is taken.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One brand of the vehicle catalogue (body-only brand list). The CarSelectBean getters read the
 * same fields: getName is the brand name and getId the brand detail id as text.
 */
public class CarBrandBean implements CarSelectBean {

    private int carBrandDetailId;
    private String carBrandName;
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

    @Override
    public String getFirstletter() {
        return firstLetter;
    }

    /**
     * Same field as getPinyin; only the spelling of the method name differs, as the interface
     * fixes it.
     */
    @Override
    public String getPinYin() {
        return pinyin;
    }

    @Override
    public String getId() {
        // String.valueOf of the int id, e.g. 1024 gives "1024", and 0 when unset.
        return String.valueOf(carBrandDetailId);
    }

    @Override
    public String getName() {
        return carBrandName;
    }
}
