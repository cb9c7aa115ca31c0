/*
 * Wraps a list-box message: row count, column count, cell table, row names and column widths come
 * from the OBDMsg, and setUserline writes the chosen line back.
 */
package com.dorritro.lib.obd.bean;

import java.util.Arrays;

/**
 * 06-列表框
 */
public class LISTBOX extends BASEMsg {
    public LISTBOX(OBDMsg obdMsg) {
        super(obdMsg);
    }

    /**
     * 界面行号<=0：表示不启用，后续系统自行选择
     * @return
     */
    public int getAct() {
        return super.getAct();
    }

    /**
     * 列表框行数
     * @return
     */
    public int getLines() {
        // ui_lines and ui_rows are chars widened to int, so each lies in 0 to 65535.
        return obdMsg.ui_lines;
    }

    /**
     * 列表框总列数
     * @return
     */
    public int getRows() {
        return obdMsg.ui_rows;
    }


    /**
     *  数据列表，该行的数据是char类型，但是并不是ASCII码值，而是普通默认字符可见字符数字
     * @return
     */
    public String[][] getListTxt() {
        // For list boxes received through OBDTool.callbackOBDMsg, a null table was already
        // replaced by an empty one and null cells by empty strings.
        return obdMsg.ui_listtxt;
    }


    /**
     * 固定行名称
     * @return
     */
    public String[] getListRowName() {
        return obdMsg.ui_listrowname;
    }

    /**
     * 固定列宽集合
     * @return
     */
    public int[] getColumnW() {
        return obdMsg.ui_columnw;
    }

    public void setUserline(int userline) {
        obdMsg.ui_userline = userline;
    }

    @Override
    public String toString() {
        return "INPUT{" +
                ", getLines=" + getLines() +
                ", getRows=" + getRows() +
                ", getListTxt=" + Arrays.toString(getListTxt()) +
                ", getListRowName=" + Arrays.toString(getListRowName()) +
                ", getColumnW=" + Arrays.toString(getColumnW()) +
                ", obdMsg.ui_userline=" + obdMsg.ui_userline +
                '}' + super.toString();
    }
}
