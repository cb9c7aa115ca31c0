/*
 * Serializable record of one car: for each of area, brand, category, displacement, engine,
 * gearbox, model and power type it keeps an int detail id next to a String name. It also holds the
 * year, id, language id and name, logo URL and its id, a check flag, serial number, an array of
 * picture URLs and a list of UrlFileBean. Every accessor stores or returns the field directly with
 * no validation.
 */
package com.dorritro.topkey.modules.main.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class layout, and adding, removing
 * or retyping a field changes it.
 */
public class UserCarBean implements Serializable {

    /**
     * Each int detail id defaults to 0 and its paired name to null, so an object built without
     * setters reports id 0 and name null for every category.
     */
    private int carAreaDetailId;
    private String carAreaName;
    private int carBrandDetailId;
    private String carBrandName;
    private int carCategoryDetailId;
    private String carCategoryName;
    private int carDisplacementDetailId;
    private String carDisplacementName;
    private int carEngineDetailId;
    private String carEngineName;
    private int carGearboxDetailId;
    private String carGearboxName;
    private int carModelDetailId;
    private String carModelName;
    private int carPowerTypeDetailId;
    private String carPowerTypeName;
    private String carYear;
    /**
     * languageName sits beside languageId, and nothing keeps the two in sync.
     */
    private int id;
    private int languageId;
    private String languageName;
    private String logoUrl;
    private int logoUrlId;
    /**
     * Stored as an int rather than a boolean, so any int is accepted and callers compare it to a
     * number.
     */
    private int isChecked;
    private String carSerialNo;
    /**
     * setCarPicUrls stores the given array itself, so later writes through the caller's reference
     * show up here, and getCarPicUrls hands back that same array.
     */
    private String[] carPicUrls;
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList; it is stored
     * and returned by reference and stays null until set.
     */
    private ArrayList<UrlFileBean> data;
    /**
     * Each name getter pairs with the detail id getter of the same prefix further down, for
     * example getCarBrandName with getCarBrandDetailId.
     */
    public String getCarAreaName() {
        return carAreaName;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getCarCategoryName() {
        return carCategoryName;
    }

    public String getCarDisplacementName() {
        return carDisplacementName;
    }

    public String getCarEngineName() {
        return carEngineName;
    }

    public String getCarGearboxName() {
        return carGearboxName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public String getCarPowerTypeName() {
        return carPowerTypeName;
    }

    public String getCarYear() {
        return carYear;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setCarAreaName(String carAreaName) {
        this.carAreaName = carAreaName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    public void setCarDisplacementName(String carDisplacementName) {
        this.carDisplacementName = carDisplacementName;
    }

    public void setCarEngineName(String carEngineName) {
        this.carEngineName = carEngineName;
    }

    public void setCarGearboxName(String carGearboxName) {
        this.carGearboxName = carGearboxName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public void setCarPowerTypeName(String carPowerTypeName) {
        this.carPowerTypeName = carPowerTypeName;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Setting a detail id never changes the matching name, so a caller changing one should also
     * set the other, for example setCarModelDetailId together with setCarModelName.
     */
    public int getCarAreaDetailId() {
        return carAreaDetailId;
    }

    public int getCarBrandDetailId() {
        return carBrandDetailId;
    }

    public int getCarCategoryDetailId() {
        return carCategoryDetailId;
    }

    public int getCarDisplacementDetailId() {
        return carDisplacementDetailId;
    }

    public int getCarEngineDetailId() {
        return carEngineDetailId;
    }

    public int getCarGearboxDetailId() {
        return carGearboxDetailId;
    }

    public int getCarModelDetailId() {
        return carModelDetailId;
    }

    public int getCarPowerTypeDetailId() {
        return carPowerTypeDetailId;
    }

    public int getId() {
        return id;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }
    public String getLogoUrl() {
        return logoUrl;
    }

    public int getLogoUrlId() {
        return logoUrlId;
    }

    public void setCarAreaDetailId(int carAreaDetailId) {
        this.carAreaDetailId = carAreaDetailId;
    }

    public void setCarBrandDetailId(int carBrandDetailId) {
        this.carBrandDetailId = carBrandDetailId;
    }

    public void setCarCategoryDetailId(int carCategoryDetailId) {
        this.carCategoryDetailId = carCategoryDetailId;
    }

    public void setCarDisplacementDetailId(int carDisplacementDetailId) {
        this.carDisplacementDetailId = carDisplacementDetailId;
    }

    public void setCarEngineDetailId(int carEngineDetailId) {
        this.carEngineDetailId = carEngineDetailId;
    }

    public void setCarGearboxDetailId(int carGearboxDetailId) {
        this.carGearboxDetailId = carGearboxDetailId;
    }

    public void setCarModelDetailId(int carModelDetailId) {
        this.carModelDetailId = carModelDetailId;
    }

    public void setCarPowerTypeDetailId(int carPowerTypeDetailId) {
        this.carPowerTypeDetailId = carPowerTypeDetailId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoUrlId(int logoUrlId) {
        this.logoUrlId = logoUrlId;
    }

    public String getCarSerialNo() {
        return carSerialNo;
    }

    public void setCarSerialNo(String carSerialNo) {
        this.carSerialNo = carSerialNo;
    }
    public String[] getCarPicUrls() {
        return carPicUrls;
    }

    public void setCarPicUrls(String[] carPicUrls) {
        this.carPicUrls = carPicUrls;
    }
    public ArrayList<UrlFileBean> getData() {
        return data;
    }

    public void setData(ArrayList<UrlFileBean> data) {
        this.data = data;
    }
}
