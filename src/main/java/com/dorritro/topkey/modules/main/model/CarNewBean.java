/*
 * Plain mutable holder for one car record: an int id, a serial number string, a brand and a
 * category each kept as an int id beside its display name, and an int language id. Setters just
 * store values and getters return them with no validation, so unset ints read as 0 and unset
 * strings as null.
 */
package com.dorritro.topkey.modules.main.model;

public class CarNewBean {

    private int id;
    private String carSerialNo;
    /**
     * The brand id and brand name are independent fields, and setting one never updates the other,
     * so callers must keep the pair consistent; the category pair below works the same way.
     */
    private int carBrandDetailId;
    private String carBrandDetailName;
    private int carCategoryDetailId;
    private String carCategoryDetailName;
    private int languageId;

    public int getId() {
        return id;
    }

    public String getCarSerialNo() {
        return carSerialNo;
    }

    public int getCarBrandDetailId() {
        return carBrandDetailId;
    }

    public String getCarBrandDetailName() {
        return carBrandDetailName;
    }

    public int getCarCategoryDetailId() {
        return carCategoryDetailId;
    }

    public String getCarCategoryDetailName() {
        return carCategoryDetailName;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCarSerialNo(String carSerialNo) {
        this.carSerialNo = carSerialNo;
    }

    public void setCarBrandDetailId(int carBrandDetailId) {
        this.carBrandDetailId = carBrandDetailId;
    }

    public void setCarBrandDetailName(String carBrandDetailName) {
        this.carBrandDetailName = carBrandDetailName;
    }

    public void setCarCategoryDetailId(int carCategoryDetailId) {
        this.carCategoryDetailId = carCategoryDetailId;
    }

    public void setCarCategoryDetailName(String carCategoryDetailName) {
        this.carCategoryDetailName = carCategoryDetailName;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
}
