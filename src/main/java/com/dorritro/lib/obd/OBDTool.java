/*
 * Bridges Java and native code: sendOBDMsg passes an OBDMsg down, and native code calls
 * callbackOBDMsg with each reply. Each reply is logged, cleaned when it is a list box, and handed
 * to the listener.
 */
package com.dorritro.lib.obd;

import android.util.Log;

import com.dorritro.lib.obd.bean.OBDMsg;

public class OBDTool {
    private static final String TAG = "OBDTool";

    /**
     * Replies that arrive while this is null are logged but not forwarded.
     */
    public CallbackListener listener;

    /**
     * send data to OBD
     *
     * @param obdMsg data sent to OBD
     */
    public native void sendOBDMsg(OBDMsg obdMsg);

    /**
     * callback from native OBD to java
     */
    public void callbackOBDMsg(OBDMsg obdMsg) {
        Log.e("OBd","接收数据："+obdMsg.toString());
        if (obdMsg.msgtype == OBDMsg.TYPE_UI && obdMsg.action_tp == OBDMsg.ACTION_LISTBOX) {
            if (obdMsg.ui_listtxt == null)
                obdMsg.ui_listtxt = new String[0][];
            getArray(obdMsg.ui_listtxt);
        }
        if (listener != null) {
            listener.callback(obdMsg);
        }
    }

    /**
     * Replaces null cells with "" in place, taking row 0's length as the width of every row; an
     * empty array or an empty row 0 is left unchanged.
     */
    public void getArray(String[][] arr) {
        int x = arr.length;
        if (x > 0) {
            int y = arr[0].length;
            if (y > 0) {
                for (int i = 0; i < x; i++){
                    for (int z = 0; z < y; z++) {
                        if (arr[i][z] == null) {
                            arr[i][z] = "";
                        }
                    }
                }
            }
        }
    }

    public native void destroy();

    long exitTime = 0;

    public interface CallbackListener {
        void callback(OBDMsg obdMsg);
    }

}
