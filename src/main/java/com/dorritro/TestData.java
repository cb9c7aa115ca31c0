/*
 * Builds sample OBDMsg objects, all with msgtype 1 and ui_act 1, that differ in action_tp and in
 * the fields they fill: message text, progress rate, bitmap path, PIN input, list table, menu and
 * code box. getOBDMsg stores the application context that getOBDMsgBMPBOX needs for its bitmap
 * path, so it must run first.
 */
package com.dorritro;

import android.content.Context;

import com.dorritro.lib.obd.bean.OBDMsg;

public class TestData {
    private static final String TAG = "TestData";

    private static Context context;
    public static  OBDMsg getOBDMsg(Context con){
        // Keeps the application context rather than con itself, and always returns the list box
        // sample.
        context=con.getApplicationContext();
        return getOBDMsgLISTBOX();

    }



    public static OBDMsg getOBDMsgMSGBOX(String str){
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 2;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 1;
        obdMsg.ui_text = str;
        return obdMsg;
    }

    /**
     * Shared counter advanced by both the progress and the bitmap samples, so their ui_rate values
     * interleave: progress, then bitmap, then progress gives 1, 2 and 3.
     */
    static int re=0;
    public static OBDMsg getOBDMsgPROGRESS(){
        re++;
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 2;
        obdMsg.ui_act = 1;
        obdMsg.ui_rate = (char) re;
        obdMsg.ui_btns = 1;
        return obdMsg;
    }


    public static OBDMsg getOBDMsgBMPBOX(){
        re++;
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 4;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 1;
        obdMsg.ui_text="请按图片操作1"+"BTN";
        obdMsg.ui_rate = (char) re;
        String filePath=context.getFilesDir().getAbsolutePath()+"/obdtool";
        obdMsg.ui_bmp = filePath+"/sys/imgbox.bmp";
        return obdMsg;
    }

    public static OBDMsg getOBDMsgINPUT(){
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 3;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 2;
        obdMsg.ui_text="请输入PIN"+"请输入PIN"+"请输入PIN";
        obdMsg.ui_inputtp = 3;
        obdMsg.ui_inputlen = 10;
        return obdMsg;
    }


    public static OBDMsg getOBDMsgLISTBOX(){
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 6;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 1;
        // Three column names; each row holds three cells in the same order, and ui_columnw gives
        // one width per column.
        obdMsg.ui_listrowname =new String[]{"序号","钥匙类型","钥匙ID"};
        obdMsg.ui_listtxt =new String[][]{{"1","智能钥匙","ABCDEFGH"},{"2","遥控钥匙","IJKLMN"}};
        obdMsg.ui_columnw =new int[]{1,2,3};
        return obdMsg;
    }

    public static OBDMsg getOBDMsgMENU(){
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 5;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 1;
        obdMsg.ui_menu =new String[]{"通道1","通道2","通道3"};
        // ui_menus matches the three entries in ui_menu.
        obdMsg.ui_menus = 3;
        return obdMsg;
    }

    public static OBDMsg getOBDMsgQCODEBOX(){
        OBDMsg obdMsg;
        obdMsg = new OBDMsg();
        obdMsg.msgtype = 1;
        obdMsg.action_tp = 7;
        obdMsg.ui_act = 1;
        obdMsg.ui_btns = 1;
        obdMsg.ui_text="请按提示操作";
        obdMsg.ui_qcode="www.baidu.com";
        return obdMsg;
    }

}
