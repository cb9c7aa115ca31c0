/*
 * Wraps a message-box message, exposing only its text on top of the base fields.
 */
package com.dorritro.lib.obd.bean;

/**
 *   01-消息框（提示框）
 */
public class MSGBOX extends BASEMsg {

    public MSGBOX(OBDMsg obdMsg) {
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
     * 消息框显示文本
     * @return
     */
    public String getText(){
        return obdMsg.ui_text;
    }

    @Override
    public String toString() {
        // Puts this box's text before the base class's summary.
        return "MSGBOX{" +
                ", getText=" + getText() +
                '}' + super.toString();
    }
}
