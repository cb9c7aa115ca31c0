/*
 * Presents an OBDMsg as a scanning screen. Getters read detail and menu arrays and the menu count
 * from the wrapped message, and setUserline writes the chosen line back into that same message.
 */
package com.dorritro.lib.obd.bean;

public class Scanning extends BASEMsg {


    public Scanning(OBDMsg obdMsg) {
        super(obdMsg);
    }
    @Override
    public int getAct() {
        return super.getAct();
    }

    public String[] getDetail() {
        return obdMsg.ui_cbdetail;
    }

    public String[] getMenu() {
        return obdMsg.ui_cbmenu;
    }
    /**
     * Writes ui_userline, like the other boxes.
     */
    public void setUserline(int line) {
        obdMsg.ui_userline =line;
    }
    public int getMenus() {
        return obdMsg.ui_menus;
    }

    @Override
    public String toString() {
        // Prints only ui_userline, not the arrays, then appends the superclass text.
        return "Scanning{"
                + ", obdMsg.ui_userline =" + obdMsg.ui_userline
                + "}" + super.toString();
    }
}
