/*
 * Holder for one version entry with the fields of CardDataBean plus softCode, except that stauts
 * is an int here and all the others are Strings. It is not Serializable and stores values without
 * checks.
 */
package com.dorritro.topkey.modules.main.model;

public class VCIVersonBean {

    private String name;
    /**
     * versionNum is a String here while LastestVCIVersonBean keeps it as a double, so comparing
     * the two needs parsing; "1.10" parses to 1.1.
     */
    private String versionNum;
    private String versionName;
    private String information;
    private String fileId;
    private String aliasName;
    private String softCode;
    /**
     * An int that defaults to 0 when unset, unlike the String stauts of CardDataBean, which
     * defaults to null.
     */
    private int stauts;
    private String filePath;

    public String getAliasName() {
        return aliasName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getInformation() {
        return information;
    }

    public String getName() {
        return name;
    }

    public String getSoftCode() {
        return softCode;
    }

    public int getStauts() {
        return stauts;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    @Override
    public String toString() {
        // versionNum and stauts print without quotes and the other fields with them, for example
        // versionNum=2.0, stauts=1, softCode='x'.
        return "VCIVersonBean{" +
                "name='" + name + '\'' +
                ", versionNum=" + versionNum +
                ", versionName='" + versionName + '\'' +
                ", information='" + information + '\'' +
                ", fileId='" + fileId + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", softCode='" + softCode + '\'' +
                ", stauts=" + stauts +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
