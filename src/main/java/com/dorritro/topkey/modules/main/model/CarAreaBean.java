/*
 * Plain holder of an area's id, name, pinyin and first letter, read two ways: through its own bean
 * getters, and through the CarSelectBean methods, which return the same values so that code taking
 * a CarSelectBean can use it.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One area of the vehicle catalogue. The CarSelectBean getters read the same fields: getName is
 * the category detail name and getId the category detail id as text.
 */
public class CarAreaBean implements CarSelectBean {

    private int carCategoryDetailId;
    private String carCategoryDetailName;
    private String pinyin;
    private String firstLetter;

    public int getCarCategoryDetailId() {
        return carCategoryDetailId;
    }

    public void setCarCategoryDetailId(int carCategoryDetailId) {
        this.carCategoryDetailId = carCategoryDetailId;
    }

    public String getCarCategoryDetailName() {
        return carCategoryDetailName;
    }

    public void setCarCategoryDetailName(String carCategoryDetailName) {
        this.carCategoryDetailName = carCategoryDetailName;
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

    /**
     * Note the lower-case l: this is the interface method, and it returns the same field as
     * getFirstLetter.
     */
    @Override
    public String getFirstletter() {
        return firstLetter;
    }

    @Override
    public String getPinYin() {
        return pinyin;
    }

    @Override
    public String getId() {
        // The int id as text, e.g. 37 becomes "37"; an unset id gives "0".
        return String.valueOf(carCategoryDetailId);
    }

    @Override
    public String getName() {
        return carCategoryDetailName;
    }
}
