/*
 * Keeps one Bluetooth connection in static state and relays device replies to SoDataTool. sendData
 * writes a command frame and remembers its payload, message id and context. eventObserver.onRead
 * then joins carried-over bytes, cuts the stream into frames and passes each to analysisSPPData.
 * That method reassembles split frames, validates them through CmdByteUtils and hands the reply to
 * setSoData, which pairs it with the remembered command in an OBDMsg. set and setSN (or
 * startDiscoveryListener) must run first, since they store the connection and register the
 * observer.
 */
package com.dorritro.topkey.modules.keymatch.tool;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.CmdByteUtils;
import com.dorritro.ConvertUtils;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.utils.MLog;
import com.dorritro.topkey.utils.MessageEvent;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

import bluetooth.BluetoothConnection;
import bluetooth.BluetoothEventObserver;
import bluetooth.BluetoothManager2;
import codec.HexUtils;
import dispatch.Tag;

import observer.Observe;
import observer.ObserverDefaults;

import dispatch.Subscribe;
import dispatch.ThreadMode;

/*
 *****蓝牙管理类
 */

public class BTM {
    private static BluetoothConnection connection;
    public static Context sendContext;
    private static String sn = "";
    /**
     * Created only in set(), so set must run before a state 0 callback arrives, because that
     * callback clears this list.
     */
    private static ArrayList<byte[]> dataSpp;
    /**
     * Held for the whole of onRead, so concatenationArray and the reassembly fields are never
     * changed by two reads at once.
     */
    private static Lock lock = new ReentrantLock();
    /**
     * Payload of the last command sent, without its 6 header bytes and trailing byte; setSoData
     * drops replies while this is null.
     */
    public static byte[] mSendByte = null;
    public static long soCmdSendTime = 0;
    public static int finalMsgid;
    /**
     * Bytes from the end of one onRead call that did not yet form a whole frame; the next call
     * puts them in front of its new bytes.
     */
    public static byte[] concatenationArray = null;
    /**
     * Bytes collected so far in assemblyBuff. currentlen is the payload length from the latest
     * header, so a frame is complete at currentlen + 7.
     */
    private static int lenght = 0;
    private static int currentlen = 0;
    private static byte[] assemblyBuff = null;//保存过大数据内容

    public static BluetoothEventObserver eventObserver = new BluetoothEventObserver() {
        @Observe
        @Subscribe(ThreadMode.MAIN)
        @Tag(value = "onConnectionStateChanged")
        public void onConnectionStateChanged(BluetoothDevice device, int state) {
            switch (state) {
                case 0:
                    if (!isShowConnect) {
                        dataSpp.clear();
                        isShowConnect = true;
                        ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new MessageEvent(35));
                            }
                        });
                    }
                    break;
                case 3:
                    isShowConnect = false;
                    break;
            }
        }

        @Override
        public void onRead(BluetoothDevice device, byte[] bytes) {
            MLog.e("接收到蓝牙数据", "收到蓝牙回复数据" + bytes2HexString(bytes, bytes.length));
            if (bytes.length == 0) return;
            lock.lock();
            try {
                // A 9 or 10 byte packet with 0x70 at index 6 holds a voltage in hundredths in
                // bytes 7 and 8. If they read as 1234, "12.34V" is saved; handling continues
                // afterwards.
                if (bytes.length > 8 && bytes.length <= 10 && bytes[6] == 0x70) {
                    String volHex = ConvertUtils.bytes2HexString(new byte[]{bytes[7], bytes[8]});
                    Integer integer = ConvertUtils.hexString2Int(volHex);
                    float vol = (float) integer / 100;
                    UserManager.get().saveVol(vol + "V");
                    EventBus.getDefault().post(new MessageEvent(1000045));
                }
                byte[] data = bytes;
                // Leftover bytes from the previous read go in front, so a frame split across reads
                // is rebuilt; the carry is then cleared.
                if (concatenationArray != null && concatenationArray.length != 0) {
                    data = new byte[concatenationArray.length + bytes.length];
                    //数据合并
                    System.arraycopy(concatenationArray, 0, data, 0, concatenationArray.length);
                    System.arraycopy(bytes, 0, data, concatenationArray.length, bytes.length);
                    concatenationArray = null;
                }

                int endIndex = 0;
                // The header search runs on this spaced hex text, so indexes are character
                // positions, not byte offsets; they are only compared with 0 and -1, and counted.
                String str = HexUtils.toHex(data, " ");
                // Reads starting FF 29, or whose hex text contains 41 54 2B, are discarded without
                // parsing, including any carried-over bytes already joined in.
                if ((bytes.length > 1 && bytes[0] == -1 && bytes[1] == 0x29) || str.contains("41 54 2B")) return;
                int firstHead = str.indexOf("55 AA");
                int lastHead = str.lastIndexOf("55 AA");
                //----------整包数据解析处理-------
                if (firstHead == -1 || lastHead == -1) analysisSPPData(data);
                if (firstHead == 0 && lastHead == 0) {
                    //数据收到完整包解析处理
                    analysisSPPData(data);
                    return;
                }
                //--------分包数据的处理-------------
                if (data[0] != 0x55) return;
                MLog.e("需要分割数据大小", "----" + bytes2HexString(data, data.length));
                //校验合并的时候数据头尾
                int len = data.length;
                // One pass per header found. Frames are cut back to back from offset 0, each using
                // its own length field.
                int count = findTheSameNumber(str, "55 AA");
                for (int ii = 0; ii < count; ii++) {

                    if ((endIndex + 5) >= data.length) {
                        concatenationArray = new byte[len - endIndex];
                        for (int j = 0, k = endIndex; k < len; k++, j++) {
                            concatenationArray[j] = data[k];
                        }
                        break;
                    }
                    String dataLenStr = ConvertUtils.bytes2HexString(new byte[]{data[endIndex + 4], data[endIndex + 5]});
                    int dataLen = Integer
                            .parseInt(dataLenStr, 16);
                    // Example: length bytes 00 03 give a 3-byte payload and a 10-byte frame (6
                    // header bytes, payload, 1 trailing byte). If fewer bytes remain, they are
                    // carried to the next read.
                    if (endIndex + 6 + 1 + dataLen > data.length) {
                        concatenationArray = new byte[len - endIndex];
                        for (int j = 0, k = endIndex; k < len; k++, j++) {
                            concatenationArray[j] = data[k];
                        }
                        break;
                    }

                    byte[] frame = new byte[dataLen + 6 + 1];
                    System.arraycopy(data, endIndex, frame, 0, frame.length);
                    endIndex = endIndex + frame.length;

                    analysisSPPData(frame);
                    MLog.e("需要分割数据大小", "----" + bytes2HexString(frame, frame.length));
                }
            } finally {
                lock.unlock();
            }

        }

        @Override
        public void onWrite(BluetoothDevice device, String TAG, byte[] bytes, boolean b) {
        }

        @Observe
        @Override
        public void onChanged(Object o) {
            ObserverDefaults.onChanged(this, o);
        }

        @Override
        public void onBluetoothAdapterStateChanged(int i) {
        }
    };

    /**
     * A 0x55 start whose length field matches its size is validated and forwarded at once. A
     * shorter one opens assemblyBuff, sized for the whole frame. Data not starting with 0x55 is
     * appended to that buffer, which is forwarded once currentlen + 7 bytes are in. Example:
     * length 16 needs 23 bytes, so a 20-byte start waits for 3 more.
     */
    public static void analysisSPPData(byte[] bytes) {
        if (bytes.length > 8 && bytes.length <= 10 && bytes[6] == 0x70) {
            String volHex = ConvertUtils.bytes2HexString(new byte[]{bytes[7], bytes[8]});
            Integer integer = ConvertUtils.hexString2Int(volHex);
            float vol = (float) integer / 100;
            UserManager.get().saveVol(vol + "V");
            EventBus.getDefault().post(new MessageEvent(1000045));
            return;
        }
        if (bytes[0] == 0x55) {
            if (bytes.length < 6) return;
            String s = ConvertUtils.bytes2HexString(new byte[]{bytes[4], bytes[5]});
            int needDataLengh = ConvertUtils.hexString2Int(s);
            currentlen = needDataLengh;
            if (needDataLengh + 6 + 1 == bytes.length) {//没有分包
                byte[] validated = CmdByteUtils.getInstance().dataValidation(currentlen, bytes);
                setSoData(validated);
            } else if (needDataLengh != bytes.length && needDataLengh >= 0 && bytes.length < needDataLengh + 6 + 1) {//分包
                lenght = bytes.length;
                //需要分包的数据
                assemblyBuff = new byte[6 + needDataLengh + 1];
                for (int i = 0; i < bytes.length; i++) {
                    assemblyBuff[i] = bytes[i];
                }
            }


        } else {
            if (assemblyBuff != null) {
                if (lenght + bytes.length > assemblyBuff.length) {
                    assemblyBuff = null;
                    return;
                }
                for (int i = 0; i < bytes.length; i++) {
                    assemblyBuff[lenght + i] = bytes[i];
                }
                lenght = lenght + bytes.length;

                if (lenght == currentlen + 6 + 1) {
                    CmdByteUtils.getInstance().setMsg(assemblyBuff);
                    // receiveData is tried first on the whole buffer; dataValidation produces the
                    // reply only when it yields nothing.
                    byte[] received = CmdByteUtils.getInstance().receiveData();
                    if (received == null || received.length == 0) {
                        byte[] validated = CmdByteUtils.getInstance().dataValidation(currentlen, assemblyBuff);
                        setSoData(validated);
                    } else {
                        setSoData(received);
                    }
                }
            }
        }
    }

    /**
     * Gives two uppercase hex digits per byte, each followed by a space, for logs. len is clamped
     * to the array size, and null or empty input gives null. Example: {0x0A, (byte) 0xFF} gives
     * "0A FF ".
     */
    public static String bytes2HexString(byte[] b, int len) {//把字节数组输出成16进制格式字符串 发送数据日志打印
        String ret = "";
        if (b != null && b.length > 0) {
            if (b.length < len) {
                len = b.length;
            }
            for (int i = 0; i < len; i++) {
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                // 转为大写
                ret += hex.toUpperCase() + " ";
            }
            return ret;
        }
        return null;
    }

    /**
     * 找出相同字符的个数
     */

    public static int findTheSameNumber(String str, String c) {
        // Counts matches by cutting the text one character past each match start, so an empty text
        // or no match gives 0; "55 AA 01 55 AA" gives 2.
        int count = 0;
        int i = 0;
        while (str.indexOf(c) != -1) {
            i = str.indexOf(c);
            str = str.substring(i + 1);
            count++;
        }
        return count;
    }

    public static synchronized String getSn() {
        return sn;
    }

    public static synchronized boolean isConnected() {
        if (connection == null) return false;
        return connection.isConnected();
    }

    //发送数据
    public static synchronized void sendData(Context context, byte[] body, int msgid) {
        if (connection == null) return;
        if (!connection.isConnected()) return;
        soCmdSendTime = System.currentTimeMillis();
        sendContext = context;
        finalMsgid = msgid;
        // body must hold a length field at bytes 4 and 5 and that many payload bytes from offset
        // 6, or the copy below throws; the payload becomes cmd_data of the matching reply.
        String opcode = ConvertUtils.bytes2HexString(new byte[]{body[4], body[5]});
        int needdatalen = ConvertUtils.hexString2Int(opcode);
        mSendByte = new byte[needdatalen];
        System.arraycopy(body, 6, mSendByte, 0, mSendByte.length);
        MLog.e("接收到蓝牙数据", "收到数据并写入" + bytes2HexString(body, body.length));
        connection.write(sn + System.currentTimeMillis(), body, null);
    }

    public static synchronized void set(BluetoothConnection connection, String sn) {
        BTM.connection = connection;
        dataSpp = new ArrayList<>();
    }

    //设置监听
    public static synchronized void setSN(String sn) {
        if (eventObserver != null) BluetoothManager2.getInstance().removeObserver(eventObserver);
        BluetoothManager2.getInstance().addObserver(eventObserver);
        BTM.sn = sn;
    }

    //通知OBD返回数据
    public static void setSoData(byte[] ans_data) {
        if (ans_data == null || ans_data.length <= 0 || mSendByte == null) return;
        String str = HexUtils.toHex(ans_data, " ");
        if (str.equals("ED 02")) return;
        OBDMsg msg = new OBDMsg();
        msg.msgtype = 300;
        msg.action_tp = 1;
        msg.cmd_act = 3;
        // msgid and cmd_data come from the latest sendData, so each reply is paired with whichever
        // command was sent last.
        msg.msgid = finalMsgid;
        msg.ans_data = ans_data;
        msg.cmd_rlen = ans_data.length;
        msg.cmd_data = mSendByte;
        msg.cmd_wlen = msg.cmd_data.length;
        MLog.e("需要分割数据大小", "回复到so" + bytes2HexString(ans_data, ans_data.length));
        MLog.e("接收到蓝牙数据", "回复到so" + bytes2HexString(ans_data, ans_data.length));
        SoDataTool.getInstance(sendContext).sendMsg(msg);
    }


    public static boolean isShowConnect = false;

    public static void startDiscoveryListener() {
        if (eventObserver != null) BluetoothManager2.getInstance().removeObserver(eventObserver);
        BluetoothManager2.getInstance().addObserver(eventObserver);
    }

    public static void stopDiscoveryListener() {
        if (eventObserver != null) BluetoothManager2.getInstance().removeObserver(eventObserver);
    }
}
