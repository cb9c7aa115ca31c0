/*
 * Bound service that hosts the native OBDTool and exchanges Messenger messages with the app.
 * onCreate starts a HandlerThread, so incoming messages are handled one at a time, in order, on
 * that thread. It also sets up the OBDTool callback that forwards results to the client. A client
 * first sends INIT_SO with the paths and version, then GET_VERSION; GET_VERSION stores its
 * replyTo, and only after that can sendApp reach the app. KILL_SO and onDestroy both end the
 * hosting process.
 */
package com.dorritro.topkey.so;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.dorritro.SoSendData;
import com.dorritro.lib.obd.OBDTool;
import com.dorritro.lib.obd.bean.OBDMsg;

public class SoService extends Service {

    private static final String TAG = "SoService";

    /**
     * Static fields, so their values stay set across service instances within the same process;
     * INIT_SO writes them and GET_VERSION and the callback read them.
     */
    private static String resPath = "";
    private static String soPath = "";
    private static String version = "";

    /**
     * A single OBDTool shared by the handler and the callback; it is the target of every
     * SoSendData call.
     */
    private static OBDTool obdTool = new OBDTool();

    public static final String KEY_SO_PATH = "KEY_SO_PATH"; // so文件路径
    public static final String KEY_RES_PATH = "KEY_RES_PATH"; // so依赖的res文件路径
    public static final String KEY_VERSION = "KEY_VERSION";    // so的版本号
    public static final String KEY_ODBMSG = "KEY_ODBMSG"; // 消息内容

    public static final int GET_VERSION = 1;    // 请求so版本号
    public static final int RE_GET_VERSION = 2; // 返回so信息
    public static final int INIT_SO = 3; // 初始化SO，加载外部so文件和资源文件
    public static final int UI_MSG = 4; // 消息回调
    public static final int KILL_SO = 5; // 杀掉进程
    public static final int BLUE_DATA = 6; // 蓝牙发送的数据
    public static final int ALGO_SO = 7;


    private Messenger mMessenger = null;    // 服务端使用

    /**
     * Set only by GET_VERSION; until then, sendApp throws inside its try block and only the stack
     * trace is printed.
     */
    private Messenger clientMessenger = null; // 客户端使用



    private class BoundServiceHandler extends Handler {

        public BoundServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_VERSION:
                    try {
                        // A later GET_VERSION replaces the stored client, so callbacks go only to
                        // the most recent requester.
                        clientMessenger = msg.replyTo;
                        Message m = Message.obtain(null, RE_GET_VERSION);
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_VERSION, version);
                        bundle.putString(KEY_SO_PATH, soPath);
                        m.setData(bundle);
                        clientMessenger.send(m);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case INIT_SO:
                    Bundle bundle = msg.getData();
                    // Missing keys become empty strings instead of null.
                    soPath = bundle.getString(KEY_SO_PATH, "");
                    resPath = bundle.getString(KEY_RES_PATH, "");
                    version = bundle.getString(KEY_VERSION, "");
                    SoSendData.loadSo(resPath, soPath);
                    SoSendData.sendStartSo(obdTool);
                    break;
                case ALGO_SO:
                    bundle = msg.getData();
                    // Setting the class loader lets the Bundle rebuild the OBDMsg Parcelable,
                    // which otherwise could fail to unmarshal.
                    bundle.setClassLoader(OBDMsg.class.getClassLoader());
                    OBDMsg algo = bundle.getParcelable(KEY_ODBMSG);
                    // ALGO_SO and UI_MSG are handled the same way: each forwards the OBDMsg to the
                    // native side.
                    SoSendData.sendMsg(obdTool, algo);
                    break;
                case UI_MSG:
                    bundle = msg.getData();
                    bundle.setClassLoader(OBDMsg.class.getClassLoader());
                    OBDMsg ui = bundle.getParcelable(KEY_ODBMSG);
                    SoSendData.sendMsg(obdTool, ui);
                    break;
                case KILL_SO:
                    // The tool is destroyed before the process is killed, because nothing after
                    // killProcess runs.
                    obdTool.destroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    // 用于服务端向客户端发送消息
    private void sendApp(int what, OBDMsg msg) {
        try {
            // Sent without replyTo; the client tells message kinds apart by what alone.
            Message message = Message.obtain();
            message.what = what;
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_ODBMSG, msg);
            message.setData(bundle);
            clientMessenger.send(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前SO的服务端，用于接收so初始化所需的数据和各种消息的发送
     * @return 供客户端连接使用
     */
    @Override
    public IBinder onBind(Intent intent) {
        // mMessenger is created in onCreate, which runs before any bind, so it is not null here.
        return mMessenger.getBinder();
    }

    /**
     * so服务端创建，设置一个多线程的Messenger用于接收App的消息请求，设置obd的消息回调
     */
    @Override
    public void onCreate() {
        super.onCreate();
        final HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mMessenger = new Messenger(new BoundServiceHandler(handlerThread.getLooper()));
        obdTool.listener = new OBDTool.CallbackListener() {
            @Override
            public void callback(OBDMsg msg) {
                int msgType = msg.msgtype;
                // Routing by msgtype: 1 or 102 go to the app as UI_MSG, 300 as BLUE_DATA and 500
                // as ALGO_SO; 200 with action_tp 1 resends resPath to the native side, and every
                // other type is dropped.
                if (1 == msgType || 102 == msgType) {
                    sendApp(UI_MSG, msg);
                } else if (200 == msgType && msg.action_tp == 1) {
                    Log.e("发送到", resPath);
                    // 重新发送资源文件路径
                    SoSendData.sendPath(obdTool, resPath);
                } else if (300 == msgType) {
                    sendApp(BLUE_DATA, msg);
                } else if (500 == msgType) {
                    sendApp(ALGO_SO, msg);
                }
            }
        };
    }

    /**
     * so服务端销毁，杀死当前的进程
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process is killed even on a normal destroy, so any static state above is lost along
        // with it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
