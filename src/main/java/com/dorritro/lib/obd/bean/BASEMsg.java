/*
 * Base wrapper for every UI box type: it keeps a reference to one OBDMsg, reads shared header
 * fields from it and writes the pressed key back, so subclasses and callers all edit the same
 * message object.
 */
package com.dorritro.lib.obd.bean;

public abstract class BASEMsg {
    OBDMsg obdMsg;

    public BASEMsg(OBDMsg obdMsg) {
        this.obdMsg = obdMsg;
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     * @return
     */
    public int getAct(){
        return obdMsg.ui_act;
    }

    public int getActionTp(){
        return obdMsg.action_tp;
    }

    /**
     * 按钮值 0x01：OK按钮需要显示 0x02：返回按钮需要显示 0x03：OK和返回按钮均需要显示
     * @return
     */
    public int getButtons(){
        return obdMsg.ui_btns;
    }


    /**
     * 是否需要ok按钮
     * @return
     */
    public boolean isShowOkButton(){
        // Exact comparison, not a bit test: ui_btns 1 or 3 gives true, while 2, 0 or any other
        // value gives false.
        return obdMsg.ui_btns == OBDMsg.KEY_OK || obdMsg.ui_btns ==OBDMsg.KEY_OK+OBDMsg.KEY_RETURN;
    }

    /**
     * 是否需要显示返回按钮
     *
     * @return
     */
    public boolean isShowReturnButton(){
        return obdMsg.ui_btns == OBDMsg.KEY_RETURN || obdMsg.ui_btns ==OBDMsg.KEY_OK+OBDMsg.KEY_RETURN;
    }

    /**
     * Writes into the wrapped message itself, so the change is visible through getObdMsg.
     */
    public void setKey(char ui_key){
        this.obdMsg.ui_key = ui_key;
    }

    public OBDMsg getObdMsg() {
        return obdMsg;
    }

    @Override
    public String toString() {
        return "BASEMsg{" +
                " getAct=" + getAct() +
                ", getButtons=" + getButtons() +
                ", isShowOkButton=" + isShowOkButton() +
                ", isShowReturnButton=" + isShowReturnButton() +
                ", obdMsg.ui_key=" + obdMsg.ui_key +
                '}';
    }
}
