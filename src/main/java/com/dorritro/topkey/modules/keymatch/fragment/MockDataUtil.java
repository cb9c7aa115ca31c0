/*
 * Builds fixed OBDMsg screen messages of type TYPE_UI, one for each screen action: scanning,
 * choose box, list show, DTC box and action test. Each screen has hard-coded rows, detail columns,
 * button labels and a title. Every factory returns a new object, so a caller can change one
 * without touching another. In each method ui_menus equals the length of ui_cbmenu, and each
 * detail array lines up with ui_cbmenu by index. Each one sets ui_act to 1 and ui_btns to
 * KEY_RETURN.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import com.dorritro.lib.obd.bean.OBDMsg;

public class MockDataUtil {

    /**
     * Eight protocol rows: row 0 has the status "Scanning" and the other seven have "Waiting".
     * ui_setline 0 points at that first row, and ScanningFragment scrolls its list to that row.
     */
    public static OBDMsg getScanningData() {
        OBDMsg obdMsg = new OBDMsg();
        obdMsg.msgtype = OBDMsg.TYPE_UI;
        obdMsg.action_tp = OBDMsg.ACTION_SCANNING;
        obdMsg.ui_act = 1;
        obdMsg.ui_setline = 0;
        obdMsg.ui_menus = 8;
        obdMsg.ui_cbmenu = new String[]{"OBDII ISO CAN 总线协议-1", "OBDII ISO CAN 总线协议-2", "OBDII ISO CAN 总线协议-3",
                "OBDII ISO CAN 总线协议-4", "OBDII ISO CAN 总线协议-5", "OBDII ISO CAN 总线协议-6",
                "OBDII ISO CAN 总线协议-7", "OBDII ISO CAN 总线协议-8"};
        obdMsg.ui_cbdetail = new String[]{"Scanning","Waiting","Waiting","Waiting","Waiting","Waiting","Waiting","Waiting"};

        obdMsg.ui_lab = "Protocol Search";
        obdMsg.ui_btns = OBDMsg.KEY_RETURN;
        return obdMsg;
    }

    /**
     * Choose-box screen with six selectable items and two footer button labels. No detail arrays
     * are set here, so those fields keep whatever value OBDMsg gives them at construction.
     */
    public static OBDMsg getChooseData() {
        OBDMsg obdMsg = new OBDMsg();
        obdMsg.msgtype = OBDMsg.TYPE_UI;
        obdMsg.action_tp = OBDMsg.ACTION_CHOOSEBOX;
        obdMsg.ui_act = 1;
        obdMsg.ui_menus = 6;

        obdMsg.ui_btntext = new String[]{"全选","confirm"};

        obdMsg.ui_cbmenu = new String[]{"ECU中存储的故障码数量", "MIL(故障指示灯)状态", "燃油系统1状态", "燃油系统2状态",
                "负荷计算值", "发动机冷却液温度"};


        obdMsg.ui_lab = "Read datastream";
        obdMsg.ui_btns = OBDMsg.KEY_RETURN;
        return obdMsg;
    }


    /**
     * Three arrays line up by index: the name, ui_cbdetail and ui_cbdetail2. For example, row 4
     * pairs its name with "45" and "0-100".
     */
    public static OBDMsg getListShowData() {
        OBDMsg obdMsg = new OBDMsg();
        obdMsg.msgtype = OBDMsg.TYPE_UI;
        obdMsg.action_tp = OBDMsg.ACTION_LISTSHOWBOX;
        obdMsg.ui_act = 1;
        obdMsg.ui_menus = 6;
        obdMsg.ui_cbmenu = new String[]{"ECU中存储的故障码数量", "MIL(故障指示灯)状态", "燃油系统1状态", "燃油系统2状态",
                "负荷计算值", "发动机冷却液温度"};
        obdMsg.ui_cbdetail = new String[]{"0", "0", "1", "1",
                "45",  "dedgree F"};
        obdMsg.ui_cbdetail2 = new String[]{"0-127", "0-1","0-1", "0-1", "0-100", "0-100"};
        obdMsg.ui_btntext = new String[]{"Recording", "Report"};
        obdMsg.ui_lab = "Read datastream";
        obdMsg.ui_btns = OBDMsg.KEY_RETURN;
        return obdMsg;
    }


    /**
     * Four codes. Each code has a description in ui_cbdetail and its own row button label in
     * ui_cbbtntext, and there is one footer button.
     */
    public static OBDMsg getDtcCodeData() {
        OBDMsg obdMsg = new OBDMsg();
        obdMsg.msgtype = OBDMsg.TYPE_UI;
        obdMsg.action_tp = OBDMsg.ACTION_DTCBOX;
        obdMsg.ui_act = 1;
        obdMsg.ui_menus = 4;
        obdMsg.ui_cbmenu = new String[]{"P1010", "P1020", "P1030", "P1040"};
        obdMsg.ui_cbdetail = new String[]{"Cylinder head....", "Cylinder head....", "Cylinder head....",
                "Cylinder head...."};
        obdMsg.ui_cbbtntext = new String[]{"freeze frame", "freeze frame", "freeze frame",
                "freeze frame"};
        obdMsg.ui_btntext = new String[]{"Report"};
        obdMsg.ui_lab = "Read fault code";
        obdMsg.ui_btns = OBDMsg.KEY_RETURN;
        return obdMsg;
    }


    /**
     * Same rows, detail arrays and button labels as getListShowData; only action_tp and the title
     * differ.
     */
    public static OBDMsg getActionTestData() {
        OBDMsg obdMsg = new OBDMsg();
        obdMsg.msgtype = OBDMsg.TYPE_UI;
        obdMsg.action_tp = OBDMsg.ACTION_ACTIONTESTBOX;
        obdMsg.ui_act = 1;
        obdMsg.ui_menus = 6;
        obdMsg.ui_cbmenu = new String[]{"ECU中存储的故障码数量", "MIL(故障指示灯)状态", "燃油系统1状态", "燃油系统2状态",
                "负荷计算值", "发动机冷却液温度"};
        obdMsg.ui_cbdetail = new String[]{"0", "0", "1", "1",
                "45",  "dedgree F"};
        obdMsg.ui_cbdetail2 = new String[]{"0-127", "0-1","0-1", "0-1", "0-100", "0-100"};
        obdMsg.ui_btntext = new String[]{"Recording", "Report"};
        obdMsg.ui_lab = "ActionTest";
        obdMsg.ui_btns = OBDMsg.KEY_RETURN;
        return obdMsg;
    }
}
