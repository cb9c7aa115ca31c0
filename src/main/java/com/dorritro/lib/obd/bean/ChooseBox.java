/*
 * Wraps a choice-box message: menu texts and buttons are read from the OBDMsg, and the user's line
 * and selected rows are written back into it for the reply.
 */
package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 * 选项框
 */
public class ChooseBox extends BASEMsg {

    public ChooseBox(OBDMsg obdMsg) {
        super(obdMsg);
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     *
     * @return
     */
    public int getAct() {
        return super.getAct();
    }

    /**
     * 菜单数目实际有效值。
     * 不超过1000个，且不超过1页时，则不需要屏显上下动作按键；
     * 当超过1页时，则需要有上下翻页动作按键，并在标题行右侧显示“x/y”，x参数为当前页号，y参数为总页数
     *
     * @return
     */
    public int getMenus() {
        return obdMsg.ui_menus;
    }

    /**
     *         菜单数据
     *         当超过1页时起宜控制当前实际显示部分行数据
     * @return
     */
    public String[] getMenu(){
        // Reads ui_cbmenu, not ui_menu, which MENU uses.
        return obdMsg.ui_cbmenu;
    }


    /**
     * 按钮文本
     * @return
     */
    public String[] getButton(){
        return obdMsg.ui_btntext;
    }

    /**
     * 用户选择操作的框内行号：1-n，0xff表示无效
     */
    public void setUserline(int userline){
        obdMsg.ui_userline = userline;
    }

    /**
     * 设置选项
     *
     *  [1,2,3]
     * @param cbsels
     */
    public void setCbSels(int[] cbsels){
        // The array is stored by reference, not copied, and cbsels is kept equal to its length,
        // e.g. [1,2,3] gives cbsels 3; a null array throws NullPointerException when its length is
        // read.
        this.obdMsg.cbsel=cbsels;
        this.obdMsg.cbsels=cbsels.length;
    }
    @Override
    public String toString() {
        return "ChooseBox{" +
                ", getMenus=" + getMenus() +
                ", getMenu=" + Arrays.toString(getMenu()) +
                ", obdMsg.ui_userline =" + obdMsg.ui_userline +
                ",obdMsg.cbsel = " + Arrays.toString(obdMsg.cbsel) +
                ",obdMsg.cbsels = " + obdMsg.cbsels +
                '}' + super.toString();
    }
}
