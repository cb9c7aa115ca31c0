package com.dorritro.lib.obd.bean;

public class QCODEBOX extends BASEMsg {

    public QCODEBOX(OBDMsg obdMsg) {
        super(obdMsg);
    }

    @Override
    public int getAct() {
        return super.getAct();
    }

    /**
     * Reads ui_qcode; there is no separate URL field behind this getter.
     */
    public String getText() {
        return obdMsg.ui_text;
    }

    public String getUrl() {
        return obdMsg.ui_qcode;
    }
    @Override
    public String toString() {
        return "QCODEBOX{" +
                ", getText=" + getText() +
                ", getUrl=" + getUrl() +
                "}" + super.toString();
    }
}
