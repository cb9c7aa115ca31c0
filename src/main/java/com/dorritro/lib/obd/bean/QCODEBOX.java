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
     * Reads ui_text, the message shown above the code; the code itself is getUrl (ui_qcode).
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
