/*
 * Groups one SoftConfigBean with a list of OtherExplainBean entries for a single package. Unlike
 * SoftwarePackageBean it is not Serializable, and both fields stay null until set.
 */
package com.dorritro.topkey.modules.keymatch.model;

import java.util.ArrayList;

public class SoftwarePackageDetailBean {

    private ArrayList<OtherExplainBean> otherExplain;

    private SoftConfigBean softConfig;

    public ArrayList<OtherExplainBean> getOtherExplain() {
        return otherExplain;
    }

    public SoftConfigBean getSoftConfig() {
        return softConfig;
    }

    public void setOtherExplain(ArrayList<OtherExplainBean> otherExplain) {
        this.otherExplain = otherExplain;
    }

    public void setSoftConfig(SoftConfigBean softConfig) {
        this.softConfig = softConfig;
    }
}
