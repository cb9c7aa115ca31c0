/*
 * Year entry that satisfies CarSelectBean by routing the interface getters to its own fields:
 * getId returns yearId and getName returns yearName. Its own accessors and the interface methods
 * read the same fields, so getFirstLetter and getFirstletter always agree, as do getPinyin and
 * getPinYin.
 */
package com.dorritro.topkey.modules.main.model;

public class CarYearBean implements CarSelectBean {

    private String yearName;
    private String yearId;
    private String pinyin;
    private String firstLetter;
    public String getFirstLetter() {
        return firstLetter;
    }
    public String getPinyin() {
        return pinyin;
    }
    public String getYearId() {
        return yearId;
    }
    public String getYearName() {
        return yearName;
    }
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public void setYearId(String yearId) {
        this.yearId = yearId;
    }
    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    @Override
    public String toString() {
        // Only yearName and yearId are printed; pinyin and firstLetter are left out.
        return "CarYearBean{" +
                "yearName='" + yearName + '\'' +
                ", yearId='" + yearId + '\'' +
                '}';
    }

    @Override
    public String getFirstletter() {
       return firstLetter;
    }

    @Override
    public String getPinYin() {
        return pinyin;
    }

    /**
     * The id stays a String, so a yearId of "2015" is returned unchanged with no numeric parsing.
     */
    @Override
    public String getId() {
        return yearId;
    }

    @Override
    public String getName() {
         return yearName;
    }
}
