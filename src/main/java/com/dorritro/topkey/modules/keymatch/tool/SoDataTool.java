/*
 * Process-wide singleton holding one engine session's state: the package asked for, whether its
 * start is still pending, the last UI message and the model of the screen showing it. All outgoing
 * traffic goes through send, which sets the client messenger as replyTo so that replies come back
 * to handler. onServiceMessage then dispatches the replies by what. bindService must come first;
 * until the service is connected, send only logs and nothing goes out.
 */
package com.dorritro.topkey.modules.keymatch.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.CmdByteUtils;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.base.model.ObjectResponse;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchSoActivity;
import com.dorritro.topkey.modules.keymatch.data.ArithmeticRepository;
import com.dorritro.topkey.modules.keymatch.model.KeyMactchSoViewModel;
import com.dorritro.topkey.modules.main.model.AlgorithmInformationBean;
import com.dorritro.topkey.modules.main.model.AlgorithmResultBean;
import com.dorritro.topkey.so.SoService;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's side of the engine session: binds so.SoService and talks to it over its Messenger
 * protocol. bindService asks the service which package it has loaded (GET_VERSION); the same or
 * none is (re)started with INIT_SO, another one is ended with KILL_SO first (the service's process
 * dies, the binding brings it back and the question is asked again). From then on:
 * - UI messages (msgtype 1, and 102 at the end) are kept as the last message and go to the
 *   fragment on screen through its model (setModel), or open KeyMatchSoActivity when no session
 *   screen is open yet;
 * - Bluetooth requests (msgtype 300) go to the VCI through BTM, whose answer BTM sends back here;
 * - algorithm requests (msgtype 500) go to the server through ArithmeticRepository, and the result
 *   goes back to the engine.
 * Every service reply arrives on the main thread.
 */
public class SoDataTool {

    private static final String TAG = "SoDataTool";
    /** Language id the algorithm request carries, as the package requests do (English). */
    private static final int LANGUAGE_ID = 7;
    /** How often and how many times the algorithm result is asked for. */
    private static final long RESULT_POLL_MS = 1000;
    /**
     * Example: the first query goes out at once, and each answer without a result schedules the
     * next one 1000 ms later. After the 60th empty answer the engine gets an empty result, about a
     * minute plus network time after the submit.
     */
    private static final int RESULT_POLL_TIMES = 60;

    /**
     * Created once by getInstance and never cleared, so the session fields outlive any single
     * screen.
     */
    private static SoDataTool instance;

    private final Context context;
    /**
     * Bound to the main looper, so service replies and the delayed result polls all run on the
     * main thread, the same thread as the activity code that reads these fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onServiceMessage(msg);
        }
    };
    /**
     * Set as replyTo on every outgoing message; the service answers to it, which is how replies
     * reach handler.
     */
    private final Messenger clientMessenger = new Messenger(handler);
    private Messenger serviceMessenger;
    /**
     * Set once bindService succeeds and never reset on disconnect, so bindService is not called
     * again while the binding waits for the service to come back.
     */
    private boolean bound;

    /** The package bindService was last asked for, and whether it still waits to be started. */
    private String resPath = "";
    private String soPath = "";
    private String version = "";
    /**
     * Gates onVersion: a version reply that arrives after INIT_SO was sent is ignored.
     */
    private boolean pendingInit;

    private KeyMactchSoViewModel model;
    /**
     * Replaced by every UI message and cleared by bindService, so a new session never shows the
     * previous session's last message.
     */
    private OBDMsg obdMsgLast;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // On every connection, including the one after KILL_SO, the version is asked for again
            // while a start is pending. A reconnection after the session has started sends
            // nothing.
            serviceMessenger = new Messenger(service);
            if (pendingInit) {
                send(SoService.GET_VERSION, null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here until the next connection, send only logs.
            serviceMessenger = null;
        }
    };

    private SoDataTool(Context context) {
        // Only the application context is kept, so the singleton holds no activity. The same
        // context binds the service and starts the session screen.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized SoDataTool getInstance(Context context) {
        if (instance == null) {
            instance = new SoDataTool(context);
        }
        return instance;
    }

    /**
     * Starts a session with the engine of a package.
     *
     * @param resPath the folder the packages are unpacked in (the engine's resources)
     * @param soDir   the package's engine folder, relative to resPath ("obdtool/immo/e.../lib")
     * @param version identifies this download of the package; another value means another engine
     */
    public void bindService(String resPath, String soDir, String version) {
        this.resPath = resPath == null ? "" : resPath;
        this.soPath = soDir == null ? "" : soDir;
        this.version = version == null ? "" : version;
        // Marked before any reply can arrive, so the version answer to this request is acted on.
        pendingInit = true;
        obdMsgLast = null;
        // Already connected: ask at once. Neither connected nor bound: bind, and
        // onServiceConnected asks. Bound but not yet connected: nothing is done here, because the
        // coming connection asks, pendingInit being set.
        if (serviceMessenger != null) {
            send(SoService.GET_VERSION, null);
        } else if (!bound) {
            bound = context.bindService(new Intent(context, SoService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Sends a message to the engine: the user's answers (msgtype 1), the VCI's answers (300) and
     * algorithm results (500). Nothing is sent while no service is connected.
     */
    public void sendMsg(OBDMsg obdMsg) {
        if (obdMsg == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable(SoService.KEY_ODBMSG, obdMsg);
        // Algorithm results (msgtype 500) go under ALGO_SO; everything else, Bluetooth answers
        // included, goes under UI_MSG.
        send(obdMsg.msgtype == 500 ? SoService.ALGO_SO : SoService.UI_MSG, bundle);
    }

    /**
     * The model of the session fragment on screen; the engine's next UI messages go to it.
     */
    public void setModel(KeyMactchSoViewModel model) {
        this.model = model;
    }

    /**
     * The engine's last UI message, or null before the first one of a session.
     */
    public OBDMsg getObdMsgLast() {
        return obdMsgLast;
    }

    /**
     * Hands a message the fragment on screen does not show to the session screen, which swaps in
     * the fragment for it.
     */
    public void sendModelSoActivity(OBDMsg obdMsg) {
        // Goes through the activity's static setter, which posts to the main thread and does
        // nothing when no session screen holds a model.
        KeyMatchSoActivity.set(obdMsg);
    }

    private void send(int what, Bundle data) {
        if (serviceMessenger == null) {
            MLog.e(TAG, "no service for message " + what);
            return;
        }
        // Message.obtain takes the message from the platform pool; the Messenger delivers it to
        // the service's handler.
        Message message = Message.obtain(null, what);
        message.replyTo = clientMessenger;
        if (data != null) {
            message.setData(data);
        }
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onServiceMessage(Message msg) {
        // The switch picks a handler by what and ignores codes it does not know.
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case SoService.RE_GET_VERSION:
                onVersion(bundle.getString(SoService.KEY_VERSION, ""), bundle.getString(SoService.KEY_SO_PATH, ""));
                break;
            case SoService.UI_MSG:
                onUiMsg(getObdMsg(bundle));
                break;
            case SoService.BLUE_DATA:
                onBlueData(getObdMsg(bundle));
                break;
            case SoService.ALGO_SO:
                onAlgorithm(getObdMsg(bundle));
                break;
            default:
                break;
        }
    }

    private static OBDMsg getObdMsg(Bundle bundle) {
        // The OBDMsg was written in another process, so the bundle is given OBDMsg's class loader
        // before unparcelling; without it the class may not be found.
        bundle.setClassLoader(OBDMsg.class.getClassLoader());
        return bundle.getParcelable(SoService.KEY_ODBMSG);
    }

    private void onVersion(String loadedVersion, String loadedSoPath) {
        if (!pendingInit) return;
        // Example: the service reports A loaded while B was asked for, so A's process is killed.
        // After reconnecting, the service reports an empty version and INIT_SO for B is sent. If
        // it reports B with the same engine path, there is no kill and B is (re)started at once.
        if (!TextUtils.isEmpty(loadedVersion)
                && !(loadedVersion.equals(version) && loadedSoPath.equals(soPath))) {
            // Another engine is loaded and can't be unloaded: end its process first.
            send(SoService.KILL_SO, null);
            return;
        }
        // Cleared before INIT_SO goes out, so a later version reply in this session is ignored and
        // cannot start the engine a second time.
        pendingInit = false;
        Bundle bundle = new Bundle();
        bundle.putString(SoService.KEY_SO_PATH, soPath);
        bundle.putString(SoService.KEY_RES_PATH, resPath);
        bundle.putString(SoService.KEY_VERSION, version);
        send(SoService.INIT_SO, bundle);
    }

    private void onUiMsg(OBDMsg obdMsg) {
        if (obdMsg == null) return;
        // Stored first, so the screen opened below can read it in its onCreateAfter.
        obdMsgLast = obdMsg;
        // While a session screen exists, every message goes to it, the end message included; the
        // fragment's model takes precedence over the activity.
        if (ActivityUtils.isActivityExistsInStack(KeyMatchSoActivity.class)) {
            if (model != null) {
                model.setValue(obdMsg);
            } else {
                sendModelSoActivity(obdMsg);
            }
            return;
        }
        // With no screen open, only a UI message opens one; an end message is only stored.
        if (obdMsg.msgtype != OBDMsg.TYPE_UI) return;
        if (DialogUtils.mkAlertbt_stDialog != null) {
            DialogUtils.mkAlertbt_stDialog.dismiss();
        }
        Intent intent = new Intent(context, KeyMatchSoActivity.class);
        // A new-task flag is required because the application context, not an activity, starts the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void onBlueData(OBDMsg obdMsg) {
        if (obdMsg == null || obdMsg.cmd_data == null) return;
        // Sends cmd_wlen bytes but never more than the array holds: a cmd_wlen of 20 with a
        // 16-byte array sends 16.
        int len = (int) Math.min(obdMsg.cmd_wlen, obdMsg.cmd_data.length);
        byte[] body = CmdByteUtils.getInstance().testByte(obdMsg.cmd_data, len);
        BTM.sendData(context, body, obdMsg.msgid);
    }

    /**
     * Sends the engine's data to the server, waits for the result and returns it to the engine in
     * cal_rdata. When the server fails, the engine gets an empty result.
     */
    private void onAlgorithm(final OBDMsg obdMsg) {
        if (obdMsg == null) return;
        // A missing request body is sent as an empty array rather than refused; the length passed
        // is cal_wlen as given, narrowed to int.
        byte[] data = obdMsg.cal_wdata == null ? new byte[0] : obdMsg.cal_wdata;
        UserManager userManager = UserManager.get();
        // The values stored under sn, aliasName and email go along with the engine's data.
        ArithmeticRepository.sendAlgorithmInformation(userManager.getData("sn"), userManager.getData("aliasName"),
                data, (int) obdMsg.cal_wlen, LANGUAGE_ID, "", userManager.getData("email"),
                new Callback<ObjectResponse<AlgorithmInformationBean>>() {
                    @Override
                    public void onResponse(Call<ObjectResponse<AlgorithmInformationBean>> call,
                                           Response<ObjectResponse<AlgorithmInformationBean>> response) {
                        ObjectResponse<AlgorithmInformationBean> body = response.body();
                        // A missing body, a non-zero code or missing data each end the request at
                        // once with an empty result, so the engine is answered even when the
                        // submit fails.
                        if (body == null || body.code != 0 || body.data == null) {
                            answerAlgorithm(obdMsg, new byte[0]);
                            return;
                        }
                        // The server's id for the submitted request is what the result is polled
                        // by; polling starts with the full count.
                        queryAlgorithmResult(obdMsg, body.data.getId(), RESULT_POLL_TIMES);
                    }

                    @Override
                    public void onFailure(Call<ObjectResponse<AlgorithmInformationBean>> call, Throwable t) {
                        answerAlgorithm(obdMsg, new byte[0]);
                    }
                });
    }

    private void queryAlgorithmResult(final OBDMsg obdMsg, final int id, final int timesLeft) {
        ArithmeticRepository.queryAlgorithmResult(id, new Callback<ObjectResponse<AlgorithmResultBean>>() {
            @Override
            public void onResponse(Call<ObjectResponse<AlgorithmResultBean>> call,
                                   Response<ObjectResponse<AlgorithmResultBean>> response) {
                ObjectResponse<AlgorithmResultBean> body = response.body();
                // An error answer while polling ends the request at once with an empty result;
                // only an answer that has no result yet is retried.
                if (body == null || body.code != 0) {
                    answerAlgorithm(obdMsg, new byte[0]);
                    return;
                }
                if (body.data == null || TextUtils.isEmpty(body.data.getAlgorithmResult())) {
                    // Example: the first query runs with timesLeft 60. An empty answer at
                    // timesLeft 1 is the last one, and it gives the engine an empty result instead
                    // of scheduling a 61st query.
                    if (timesLeft > 1) {
                        // Posted on the main-looper handler, so the next query starts from the
                        // main thread RESULT_POLL_MS later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryAlgorithmResult(obdMsg, id, timesLeft - 1);
                            }
                        }, RESULT_POLL_MS);
                    } else {
                        answerAlgorithm(obdMsg, new byte[0]);
                    }
                    return;
                }
                // The result arrives Base64-encoded, and the engine gets the decoded bytes.
                answerAlgorithm(obdMsg, Base64.decode(body.data.getAlgorithmResult(), Base64.DEFAULT));
            }

            @Override
            public void onFailure(Call<ObjectResponse<AlgorithmResultBean>> call, Throwable t) {
                answerAlgorithm(obdMsg, new byte[0]);
            }
        });
    }

    private void answerAlgorithm(OBDMsg obdMsg, byte[] result) {
        // The same OBDMsg that carried the request goes back with its result fields filled, so its
        // msgtype of 500 routes it to ALGO_SO in sendMsg. An empty array gives cal_rlen 0, which
        // is how every failure is reported.
        obdMsg.cal_rdata = result;
        obdMsg.cal_rlen = result.length;
        sendMsg(obdMsg);
    }
}
