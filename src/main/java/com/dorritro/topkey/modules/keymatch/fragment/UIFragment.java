/*
 * Base class for the key-match screens; each subclass handles the one action type that getAction
 * returns. Messages come from the view model's LiveData, which is observed from onCreate, and once
 * from SoDataTool's last message when the view is created; both paths go through refresh. refresh
 * accepts only TYPE_UI messages whose action_tp matches the subclass. It stores the message
 * through setObdMsg and then calls refreshOther and refreshBotton, and it passes any other message
 * to SoDataTool.sendModelSoActivity. A button click sets a key on the current bean and sends its
 * OBDMsg back through SoDataTool.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorritro.lib.obd.bean.BASEMsg;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.model.KeyMactchSoViewModel;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorritro.topkey.utils.PadUtils;

public abstract class UIFragment extends Fragment implements View.OnClickListener {
    int mType = 0;
    /**
     * Obtained in onCreate and handed to SoDataTool in onCreateView. Android calls onCreate first,
     * so it exists by then.
     */
    KeyMactchSoViewModel keyMactchSoViewModel;
    /**
     * Kept as a field so the event handler can update it. It is null until the first view is
     * created.
     */
    private TextView tv_vol;

    /**
     * These four accessors read the current bean, so setObdMsg must have run first. refreshBotton
     * calls them only after refresh has stored a bean.
     */
    public int getButtons() {
        return getObdMsg().getButtons();
    }

    public int getActionTp() {
        return getObdMsg().getActionTp();
    }

    public boolean isShowOkButton() {
        return getObdMsg().isShowOkButton();
    }

    public boolean isShowReturnButton() {
        return getObdMsg().isShowReturnButton();
    }

    public abstract int getAction();

    public abstract BASEMsg getObdMsg();

    public abstract String getTAG();


    @Override
    public void onClick(View v) {

        // Return and OK both write their key into the current bean and send the OBDMsg that the
        // bean wraps.
        BASEMsg baseMsg = getObdMsg();

        switch (v.getId()) {
            case R.id.return_button:
                baseMsg.setKey(OBDMsg.KEY_RETURN);//系统返回键 对应指令2
                SoDataTool.getInstance(getContext()).sendMsg(baseMsg.getObdMsg());
                break;
            case R.id.ok_button:
                baseMsg.setKey(OBDMsg.KEY_OK);//系统确认键
                SoDataTool.getInstance(getContext()).sendMsg(baseMsg.getObdMsg());
                // OK is disabled after sending so a second tap cannot send again. refreshBotton
                // enables it again when a later message shows the OK button.
                setOkButton(getView(), false);
                break;
            default:
                // Any other view id goes to the subclass.
                onClickC(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // ViewModelProviders.of(this) scopes the model to this fragment, so each screen gets its
        // own instance.
        keyMactchSoViewModel = ViewModelProviders.of(this).get(KeyMactchSoViewModel.class);
        // observeForever keeps delivering even while the fragment is not started. Between views
        // getView() returns null, and refresh then returns early.
        keyMactchSoViewModel.getLiveData().observeForever(new Observer<OBDMsg>() {
            @Override
            public void onChanged(OBDMsg obdMsg) {
                if (obdMsg == null) return;
                refresh(getView(), obdMsg);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // The subclass inflates first; the base then expects tv_title and tv_vol to exist in that
        // layout.
        View view = onCreateViewC(inflater, container, savedInstanceState);
        SoDataTool instance = SoDataTool.getInstance(getContext());
        // Hands this fragment's view model to SoDataTool.
        instance.setModel(keyMactchSoViewModel);
        OBDMsg obdMsgLast = instance.getObdMsgLast();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tv_vol = view.findViewById(R.id.tv_vol);
        tvTitle.setText("");
        tv_vol.setText("Vol:" + UserManager.get().getData("vol"));
        // Draws the last message SoDataTool holds, so the screen is filled before the next
        // LiveData change. A null last message leaves it undrawn.
        refresh(view, obdMsgLast);
        return view;
    }

    public abstract View onCreateViewC(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container, Bundle savedInstanceState);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void refresh(View view, OBDMsg obdMsg) {
        if (obdMsg == null) return;
        if (view == null) return;
        // For example, a PROGRESS fragment that gets a scanning message forwards it instead of
        // drawing it.
        if (OBDMsg.TYPE_UI == obdMsg.msgtype && (getAction() == obdMsg.action_tp)) {
            setObdMsg(obdMsg);
            getObdMsg().getAct();
            refreshOther(view, obdMsg);
            // The buttons come after the content because refreshBotton reads the bean that
            // setObdMsg just stored.
            refreshBotton(view);
        } else {
            SoDataTool soDataTool = SoDataTool.getInstance(getContext());
            soDataTool.sendModelSoActivity(obdMsg);
        }

    }

    protected abstract void setObdMsg(OBDMsg obdMsg);

    public abstract void refreshOther(@NonNull View view, @Nullable OBDMsg data);


    /**
     * First sets visibility from the bean's flags, then applies overrides. Input screens always
     * show both buttons but do not re-enable OK. List screens always show an enabled OK.
     */
    public void refreshBotton(View view) {
        LinearLayout btnReturn = view.findViewById(R.id.return_button);
        Button btnOk = view.findViewById(R.id.ok_button);

        if (isShowReturnButton()) {
            btnReturn.setOnClickListener(this);
            btnReturn.setVisibility(View.VISIBLE);
        } else {
            btnReturn.setVisibility(View.GONE);
        }
        if (isShowOkButton()) {
            btnOk.setOnClickListener(this);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setEnabled(true);


        } else {
            btnOk.setVisibility(View.GONE);
        }

        if (getActionTp() == OBDMsg.ACTION_INPUT) {
            btnReturn.setOnClickListener(this);
            btnReturn.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(this);
            btnOk.setVisibility(View.VISIBLE);
        } else if (getActionTp() == OBDMsg.ACTION_LISTBOX) {
            btnOk.setEnabled(true);
            btnOk.setOnClickListener(this);
            btnOk.setVisibility(View.VISIBLE);
        }
        // On tablets the OK button is 450 dp wide, converted to pixels.
        if (PadUtils.isPad(getActivity())) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) btnOk.getLayoutParams();///获取当前控件的布局对象
            linearParams.width = DensityUtils.dp2px(getActivity(), 450);//设置当前控件布局的宽度
            btnOk.setLayoutParams(linearParams);//将设置好的布局参数应用到控件中
        }


    }


    /**
     * EventBus delivers this on the main thread. Only this one event type is handled, and the null
     * check covers events that arrive before a view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevList(MessageEvent messageEvent) {
        if (messageEvent.getType() == 1000045) {
            if (tv_vol != null) {
                tv_vol.setText("Vol:" + UserManager.get().getData("vol"));
            }

        }
    }

    /**
     * @param view  OK 按钮的view
     * @param enabled 传入true 使能  传入false失能
     */
    public void setOkButton(View view, boolean enabled) {
        // Expects the given view to contain ok_button.
        Button btnOk = view.findViewById(R.id.ok_button);
        btnOk.setEnabled(enabled);
    }

    public abstract void onClickC(View v);


    public void setType(int type) {
        this.mType = type;
    }

}
