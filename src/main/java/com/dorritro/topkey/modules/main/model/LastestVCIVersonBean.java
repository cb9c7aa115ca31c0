/*
 * Holder for a mustUpdate flag, a version name, a version number kept as a double and an
 * information text.
 */
package com.dorritro.topkey.modules.main.model;

public class LastestVCIVersonBean {
    private boolean mustUpdate;
    private String versionName;
    /**
     * Unlike the String versionNum in VCIVersonBean this is a double, so it compares numerically;
     * 1.10 and 1.1 are equal.
     */
    private double versionNum;
    protected String information;

    public String getInformation() {
        return information;
    }

    public String getVersionName() {
        return versionName;
    }

    public double getVersionNum() {
        return versionNum;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(double versionNum) {
        this.versionNum = versionNum;
    }
}
