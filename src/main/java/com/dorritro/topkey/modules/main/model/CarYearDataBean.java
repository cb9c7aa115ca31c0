/*
 * Mutable pair of a year kept as a String and an int language id, stored with no validation on
 * either.
 */
package com.dorritro.topkey.modules.main.model;

public class CarYearDataBean {
    private String carYear;
    private int languageId;

    public String getCarYear() {
        return carYear;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }
}
