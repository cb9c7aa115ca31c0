/*
 * Serializable holder for one file record: id, alias and name, version number and version name,
 * information text, the stauts string and a file path, all kept as Strings. CardTypeBean takes
 * these from a list and spreads them over its three slots. No field is checked on set, so any
 * value, including null, is stored as given.
 */
package com.dorritro.topkey.modules.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class layout, and adding, removing
 * or retyping a field changes it.
 */
public class CardDataBean implements Serializable {

    private String fileId;
    private String aliasName;
    private String name;
    private String versionNum;
    private String versionName;
    private String information;
    private String stauts;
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

    public String getStauts() {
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

    public void setStauts(String stauts) {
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
        // versionNum is the one String printed without quotes, so a value "1.0" appears as
        // versionNum=1.0 while versionName appears quoted.
        return "CardDataBean{" +
                "fileId='" + fileId + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", name='" + name + '\'' +
                ", versionNum=" + versionNum +
                ", versionName='" + versionName + '\'' +
                ", information='" + information + '\'' +
                ", stauts='" + stauts + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
