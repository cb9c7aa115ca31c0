/*
 * A serializable record of one explanatory entry: a description type, a field name, a file
 * resource id, a package language and text. It only stores values, so every field stays null until
 * its setter runs.
 */
package com.dorritro.topkey.modules.keymatch.model;

import java.io.Serializable;

/**
 * Serializable, so a SoftwarePackageBean record that holds one can be serialized along with it;
 * every field is a String, which serializes too.
 */
public class OtherExplainBean implements Serializable {

    private String descType;
    /**
     * 字段名称
     */
    private String fieldName;
    /**
     * 文件资源id
     */
    private String fileId;
    /**
     * 升级包语言
     */
    private String packageLang;
    /**
     * 文字描述
     */
    private String textDescription;

    public String getDescType() {
        return descType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getPackageLang() {
        return packageLang;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setDescType(String descType) {
        this.descType = descType;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setPackageLang(String packageLang) {
        this.packageLang = packageLang;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }
}
