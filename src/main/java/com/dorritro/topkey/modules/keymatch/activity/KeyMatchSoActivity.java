/*
 * Hosts one engine session in a single fragment container. Messages reach it two ways: through the
 * static set path, or through this activity's own model. Both end in show, which refreshes the
 * current fragment, swaps it or finishes the screen. The static model field is the link from
 * SoDataTool to the live screen: onCreateAfter fills it and replays the last message, and
 * onDestroy clears it. Back is handed to the engine instead of closing the screen.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.data.MatchPersenter;
import com.dorritro.topkey.modules.keymatch.fragment.ActionTestFragment;
import com.dorritro.topkey.modules.keymatch.fragment.BMPBOXFragment;
import com.dorritro.topkey.modules.keymatch.fragment.ChooseBoxFragment;
import com.dorritro.topkey.modules.keymatch.fragment.DtcBoxFragment;
import com.dorritro.topkey.modules.keymatch.fragment.INPUTFragment;
import com.dorritro.topkey.modules.keymatch.fragment.LISTBOXFragment;
import com.dorritro.topkey.modules.keymatch.fragment.ListShowBoxFragment;
import com.dorritro.topkey.modules.keymatch.fragment.MENUFragment;
import com.dorritro.topkey.modules.keymatch.fragment.MSGBOXFragment;
import com.dorritro.topkey.modules.keymatch.fragment.PROGRESSFragment;
import com.dorritro.topkey.modules.keymatch.fragment.QCODEBOXFragment;
import com.dorritro.topkey.modules.keymatch.fragment.ScanningFragment;
import com.dorritro.topkey.modules.keymatch.fragment.UIFragment;
import com.dorritro.topkey.modules.keymatch.model.KeyMactchSoViewModel;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.MLog;
import com.briberel.comm.base.BaseActivity;

/**
 * Key matching session: shows each UI message of the engine in the fragment for its action_tp.
 * The shown fragment refreshes itself while messages keep its action_tp; a message it can't show
 * comes here (SoDataTool.sendModelSoActivity calls set), and the fragment is swapped for the one
 * of the new action_tp, which then reads the message from SoDataTool.getObdMsgLast.
 */
public class KeyMatchSoActivity extends BaseActivity<MatchPersenter> {

    private static final String TAG = "KeyMatchSoActivity";
    /**
     * Static, so that set() can reach the live screen from SoDataTool. It is null until
     * onCreateAfter runs and again after onDestroy; until then set() does nothing.
     */
    static KeyMactchSoViewModel keyMactchSoViewModel;

    /**
     * Holds the same instance as the static field while this screen lives, so onDestroy can tell
     * whether the static field still points at this screen's model.
     */
    KeyMactchSoViewModel viewModel;
    /**
     * The fragment now in the container, or null until a message arrives that has a fragment. show
     * compares its action with each new message to choose between refresh and swap.
     */
    UIFragment uiFragment;

    /**
     * Hands obdMsg to the open session screen, on the main thread.
     */
    public static void set(final OBDMsg obdMsg) {
        // Posting to the main looper lets set be called from any thread. The null check runs when
        // the post is delivered, so a message posted just before onDestroy clears the field is not
        // delivered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keyMactchSoViewModel != null) {
                    keyMactchSoViewModel.setValue(obdMsg);
                }
            }
        });
    }

    /**
     * The fragment for action_tp, or null for a type no fragment shows.
     */
    public static UIFragment newUIFragment(int actionTp) {
        // Each call builds a new instance. show relies on the null of the default branch to keep
        // the current fragment when a message of an unknown type arrives.
        switch (actionTp) {
            case OBDMsg.ACTION_MSGBOX:
                return new MSGBOXFragment();
            case OBDMsg.ACTION_PROGRESS:
                return new PROGRESSFragment();
            case OBDMsg.ACTION_INPUT:
                return new INPUTFragment();
            case OBDMsg.ACTION_BMPBOX:
                return new BMPBOXFragment();
            case OBDMsg.ACTION_MENU:
                return new MENUFragment();
            case OBDMsg.ACTION_LISTBOX:
                return new LISTBOXFragment();
            case OBDMsg.ACTION_QCODEBOX:
                return new QCODEBOXFragment();
            case OBDMsg.ACTION_SCANNING:
                return new ScanningFragment();
            case OBDMsg.ACTION_CHOOSEBOX:
                return new ChooseBoxFragment();
            case OBDMsg.ACTION_LISTSHOWBOX:
                return new ListShowBoxFragment();
            case OBDMsg.ACTION_DTCBOX:
                return new DtcBoxFragment();
            case OBDMsg.ACTION_ACTIONTESTBOX:
                return new ActionTestFragment();
            default:
                return null;
        }
    }

    @Override
    protected MatchPersenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_key_match_so;
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // The static field is filled before observing, so a set posted from here on reaches this
        // screen. ViewModelProviders.of(this) hands back the same model across configuration
        // changes of this activity.
        keyMactchSoViewModel = viewModel = ViewModelProviders.of(this).get(KeyMactchSoViewModel.class);
        // With this activity as owner, the observer gets values only while the screen is started,
        // and it is removed on destroy.
        viewModel.getLiveData().observe(this, new Observer<OBDMsg>() {
            @Override
            public void onChanged(OBDMsg obdMsg) {
                show(obdMsg);
            }
        });
        // Replays the message that opened this screen, since it reached SoDataTool before this
        // model existed. It is null when none came, and show ignores that.
        show(SoDataTool.getInstance(this).getObdMsgLast());
    }

    /**
     * A UI message (msgtype 1) goes to the fragment of its action_tp; any other message that
     * reaches this screen (the engine's 102) ends the session.
     */
    void show(OBDMsg obdMsg) {
        if (obdMsg == null) return;
        // Checked before the fragment comparison, so an end message never reaches refresh.
        if (OBDMsg.TYPE_UI != obdMsg.msgtype) {
            finish();
            return;
        }
        // Example: two MENU messages in a row refresh one MENUFragment in place, keeping its view.
        // A MENU followed by a MSGBOX replaces it.
        if (uiFragment != null && uiFragment.getAction() == obdMsg.action_tp) {
            uiFragment.refresh(uiFragment.getView(), obdMsg);
            return;
        }
        UIFragment fragment = newUIFragment(obdMsg.action_tp);
        // An unknown action leaves uiFragment unchanged, so the next message of the old action
        // still refreshes the fragment on screen.
        if (fragment == null) {
            MLog.e(TAG, "no box for action_tp " + obdMsg.action_tp);
            return;
        }
        // Assigned before the transaction commits, so the next message is compared against the new
        // fragment's action.
        uiFragment = fragment;
        // commitAllowingStateLoss lets the swap happen after onSaveInstanceState, for messages
        // that arrive while the screen is in the background. Such a swap is not kept in the saved
        // state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_key_match_so, fragment, fragment.getTAG())
                .commitAllowingStateLoss();
    }

    /**
     * Back is the Return key of the box on screen; the engine decides what follows. With no box
     * yet, the screen closes.
     */
    @Override
    public void onBackPressed() {
        // The box's own message carries the reply. When it is null (no box yet, or a box with
        // nothing to answer), the activity closes the normal way.
        BASEMsg baseMsg = uiFragment == null ? null : uiFragment.getObdMsg();
        if (baseMsg == null) {
            super.onBackPressed();
            return;
        }
        // The Return key is set on the box's message and sent back as a UI reply. The screen stays
        // open until the engine sends the next box or the end message.
        baseMsg.setKey(OBDMsg.KEY_RETURN);
        SoDataTool.getInstance(this).sendMsg(baseMsg.getObdMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while the static field still holds this screen's model. A newer session
        // screen created before this one is destroyed therefore keeps its link.
        if (keyMactchSoViewModel == viewModel) {
            keyMactchSoViewModel = null;
        }
    }
}
