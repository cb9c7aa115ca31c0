/*
 * A serializable description of one software package's configuration: display area name,
 * forced-upgrade flag, mnemonic, language, code, name, type and version number.
 * SoftwarePackageBean records and SoftwarePackageDetailBean both use it as a plain holder. Values
 * are stored and returned as given, with no parsing or checks.
 */
package com.dorritro.topkey.modules.keymatch.model;

import java.io.Serializable;

public class SoftConfigBean implements Serializable {
    /**
     * 展示区域位置名称
     */
    private String displayPositionName;
    /**
     * 是否强制升级，true 是，false 不是
     */
    private boolean forcedUpgradeFlag;
    /**
     * 助记符
     */
    private String mnemonics;
    /**
     * 升级包语言
     */
    private String packageLang;
    /**
     * 软件代码
     */
    private String softCode;
    /**
     * 软件名称
     */
    private String softName;
    /**
     * 软件分类
     */
    private String softType;
    /**
     * 软件版本号
     */
    private String versionNo;

    public String getDisplayPositionName() {
        return displayPositionName;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public String getPackageLang() {
        return packageLang;
    }

    public String getSoftCode() {
        return softCode;
    }

    public String getSoftName() {
        return softName;
    }

    public String getSoftType() {
        return softType;
    }

    /**
     * Returned as the raw string; any ordering between versions has to be worked out by the
     * caller.
     */
    public String getVersionNo() {
        return versionNo;
    }

    /**
     * The getter uses the is-prefix, so bean introspection sees the property as forcedUpgradeFlag.
     */
    public boolean isForcedUpgradeFlag() {
        return forcedUpgradeFlag;
    }

    public void setDisplayPositionName(String displayPositionName) {
        this.displayPositionName = displayPositionName;
    }

    public void setForcedUpgradeFlag(boolean forcedUpgradeFlag) {
        this.forcedUpgradeFlag = forcedUpgradeFlag;
    }

    public void setMnemonics(String mnemonics) {
        this.mnemonics = mnemonics;
    }

    public void setPackageLang(String packageLang) {
        this.packageLang = packageLang;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setSoftType(String softType) {
        this.softType = softType;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
