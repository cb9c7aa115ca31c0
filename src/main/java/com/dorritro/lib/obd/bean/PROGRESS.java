/*
 * Wraps a progress-bar message, exposing its text and progress value from the OBDMsg.
 */
package com.dorritro.lib.obd.bean;

/**
 * 02-进度条
 */
public class PROGRESS extends BASEMsg {
    public PROGRESS(OBDMsg obdMsg) {
        super(obdMsg);
    }
    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     * @return
     */
    public int getAct(){
        return super.getAct();
    }

    /**
     *   进度条显示文本
     * @return
     */
    public String getText(){
        return obdMsg.ui_text;
    }

    /**
     *         显示进度
     * @return
     */
    public int getRate(){
        // Reads ui_rate, a char widened to int, so the value lies in 0 to 65535; BMPBOX reads the
        // same field as its image rate.
        return obdMsg.ui_rate;
    }

    @Override
    public String toString() {
        return "PROGRESS{" +
                ", getText=" + getText() +
                ", getRate=" + getRate() +
                '}' + super.toString();
    }
}
