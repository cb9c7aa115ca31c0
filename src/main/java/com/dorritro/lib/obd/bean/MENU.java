/*
 * Wraps a menu-box message, reading the menu count and texts from the OBDMsg and writing the
 * chosen line back into it.
 */
package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 *  05-菜单框
 */
public class MENU extends BASEMsg {
    public MENU(OBDMsg obdMsg) {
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
     * 菜单数目（实际有效值，不超过1000个）
     * @return
     */
    public int getMenus(){
        // Returned as stored; it is not checked against getMenu's length.
        return obdMsg.ui_menus;
    }

    /**
     * 菜单文本集合值
     * @return
     */
    public String[] getMenu(){
        // Reads ui_menu, whereas the choice and list boxes read ui_cbmenu.
        return obdMsg.ui_menu;
    }

    public void setUserline(int userline){
        obdMsg.ui_userline=userline;
    }

    @Override
    public String toString() {
        return "MENU{" +
                ", getMenus=" + getMenus() +
                ", getMenu=" + Arrays.toString(getMenu()) +
                ", obdMsg.ui_userline =" + obdMsg.ui_userline +
                '}' + super.toString();
    }
}
