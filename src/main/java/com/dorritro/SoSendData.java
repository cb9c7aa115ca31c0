/*
 * Finds and loads the libobd.so native library for the device ABI, and fills in OBDMsg objects and
 * sends them through an OBDTool. The library lookup expects a folder with one subfolder per ABI,
 * chosen by CPUUtils.getCpuABI. The send helpers catch and ignore every exception, so callers get
 * no sign of failure.
 */
package com.dorritro;

import android.util.Log;

import com.dorritro.lib.obd.OBDTool;
import com.dorritro.lib.obd.bean.OBDMsg;

import java.io.File;
import java.util.ArrayList;

public class SoSendData {
    private static final String TAG = "SoSendData";

    public static String getSoPath(String path, String file) {
        String soLibPath = null;
        File soLibFolder = new File(path+ File.separator+file);
        // Returns null when the folder is missing or cannot be listed. Otherwise the subfolder
        // names are the candidate ABIs, and if none matches, armeabi-v7a is used whether or not
        // that subfolder exists.
        if (soLibFolder.exists()) {
            String[] children = soLibFolder.list();

            if (children == null) {
                return null;
            }

            ArrayList<String> cpuAbiList = new ArrayList<>();

            for (int i = 0; i < children.length; i++) {
                cpuAbiList.add(children[i]);
            }

            String abi = CPUUtils.getCpuABI(cpuAbiList);
            soLibPath = soLibFolder.getAbsolutePath() + File.separator + abi + File.separator + "libobd.so";
        }
        return soLibPath;
    }

    public static void loadSo(String path,String so) {
        if (so != null) {
            Log.e("路径", path+"----"+so);
            // Loading happens only for a non-null so, using the absolute path built by getSoPath.
            System.load(getSoPath(path, so));
        }
    }

    public static void sendMsg(OBDTool obdTool, OBDMsg obdMsg) {
        try {
            // Before getArray, ui_lab is cleared and a null ui_listtxt becomes an empty table;
            // afterwards any null label, text, bitmap or code field becomes an empty string before
            // sendOBDMsg.
            obdMsg.ui_lab = "";
            if ( obdMsg.ui_listtxt == null )
            {
                obdMsg.ui_listtxt = new String[0][ ];
            }
            obdTool.getArray( obdMsg.ui_listtxt );

            if ( obdMsg.ui_lab == null )
            {
                obdMsg.ui_lab = "";
            }
            if ( obdMsg.ui_text == null )
            {
                obdMsg.ui_text = "";
            }
            if ( obdMsg.ui_bmp == null )
            {
                obdMsg.ui_bmp = "";
            }
            if ( obdMsg.ui_qcode == null )
            {
                obdMsg.ui_qcode = "";
            }
            Log.e("OBd","发送数据："+obdMsg.toString());
            obdTool.sendOBDMsg(obdMsg);
        } catch (Exception e) {}

    }

    public static void sendPath(OBDTool obdTool, String path){
        try {
            OBDMsg msg = new OBDMsg( );
            // Type 200 carries path in db_workdir; sendStartSo sends a bare type 100 message with
            // the same action_tp.
            msg.msgtype = 200;
            msg.action_tp = 1;
            msg.db_rlen=1000;
            msg.db_act=2;
            msg.db_content="123";
            msg.db_workdir = path;
            obdTool.sendOBDMsg(msg);
        } catch (Exception e) {}

    }

    public static void sendStartSo(OBDTool obdTool){
        try {
            OBDMsg msg = new OBDMsg( );
            msg.msgtype = 100;
            msg.action_tp = 1;
            obdTool.sendOBDMsg(msg);
        } catch (Exception e) {}

    }
}
