/*
 * Plain holder of a model's id, name, pinyin and first letter; its CarSelectBean methods hand out
 * those same values, with the id as text, so it can fill any list of CarSelectBean.
 */
package com.dorritro.topkey.modules.main.model;

/**
 * One model of the vehicle catalogue, as the model list is read back. The CarSelectBean getters
 * read the same fields: getName is the model name and getId the model detail id as text.
 */
public class CarModelBean implements CarSelectBean {

    private int carModelDetailId;
    private String carModelName;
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

    @Override
    public String getFirstletter() {
        // getFirstletter and getFirstLetter both return firstLetter; the lower-case l belongs to
        // CarSelectBean.
        return firstLetter;
    }

    @Override
    public String getPinYin() {
        return pinyin;
    }

    @Override
    public String getId() {
        // Turns the int id into text, e.g. 512 gives "512"; an unset id gives "0".
        return String.valueOf(carModelDetailId);
    }

    @Override
    public String getName() {
        // May be null when the name was never set.
        return carModelName;
    }
}
