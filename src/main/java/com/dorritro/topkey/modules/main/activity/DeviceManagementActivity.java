/*
 * Lists the user's bound devices, shows which one is the connected Bluetooth device, and lets the
 * user tap a row to connect to it. The list comes from mPresenter.getNewDeviceList(1) and returns
 * through doParseData. A row tap goes to selectType. When location is off, that first goes through
 * the settings screen and comes back in onActivityResult with request 100. Otherwise it calls
 * ConnectSpp directly, which stores the serial, starts SPP and arms a 60-second timeout.
 * Connection outcomes arrive as EventBus MessageEvents in setDevList. Rows keep their state
 * through setConnect: 2 marks the connected device and 1 the rest.
 */
package com.dorritro.topkey.modules.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.adapter.UserDeviceAdapter;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.SppUtil;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

import bluetooth.BluetoothManager2;

/**
 * Implements PhotoAlbumSelection so that selectType(i) can act as the row-tap callback; the
 * adapter is built with this activity in onCreateAfter.
 */
public class DeviceManagementActivity extends BaseActivity<MainPersenter> implements PhotoAlbumSelection {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerview)
    RecyclerView recycler_view;
    @BindView(R.id.rl_add_device)
    TextView rl_add_device;
    @BindView(R.id.rl_rw)
    RelativeLayout rlRw;
    @BindView(R.id.tv_clone)
    TextView tv_clone;
    UserDeviceAdapter adapter;

    /**
     * Starts empty; each non-empty load replaces it with the server records, and the adapter is
     * then handed the new list.
     */
    private List<UserDeviceBean.UserDeviceListBean> devList = new ArrayList<>();

    /**
     * The single pending connection timeout; CountDown cancels the previous one before starting
     * another, and a type-12 event cancels it.
     */
    CountDownTimer countDownTimer;

    /**
     * Index of the last tapped row. It is reused after returning from location settings, by
     * type-100 events and by the 100004 retry. It stays 0 if no row was tapped.
     */
    private int connectSelect = 0;

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_management;
    }

    /**
     * 连接蓝牙设备
     * @param cconnectDevice 设备序列号
     */
    private void ConnectSpp(String cconnectDevice) {
        // The serial is saved before the SPP start, and the timeout is armed only after it. If no
        // success event cancels the timer, the user gets a failure toast after 60 s.
        UserManager.get().saveMAC(cconnectDevice);
        SppUtil.initBle(null, 2);
        CountDown();
    }

    /**
     * 连接超时操作
     */
    private void CountDown(){
        try {
            // Cancelling first means repeated taps leave only one timeout running instead of
            // several that would each toast and cancel.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // 1000 * 60 = 60000 ms total with 1000 ms ticks; onTick is empty, so only onFinish has
            // an effect.
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    // The shared dialog is dismissed and nulled so later null checks see it as
                    // gone; then discovery stops and the pending connect is cancelled.
                    if (DialogUtils.mkAlertbt_stDialog!=null){
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                        DialogUtils.mkAlertbt_stDialog = null;
                    }
                    AppToastUtils.showLongToast(R.string.connection_failed);
                    SppUtil.stopDiscoveryListener();
                    BluetoothManager2.getInstance().cancelConnect();
                }
            }.start();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doParseData(int requestCode, Object object) {
        super.doParseData(requestCode, object);
        int i = 0;
        // requestCode 1 is the id passed to getNewDeviceList(1).
        if(requestCode == 1) {
            mLoadDialog.dismiss();
            UserDeviceBean listBean = (UserDeviceBean) object;
            ArrayList<UserDeviceBean.UserDeviceListBean> lists = listBean.getRecords();

            // An empty or null result only shows a centered toast. devList, the adapter and
            // MainActivity.isClick are left as they were.
            if (lists == null || listBean.getRecords().size() == 0) {
                Toast toast = Toast.makeText(getApplicationContext(),R.string.binding,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // Clearing the old list empties what the adapter currently shows before the
                // reference is swapped and passed to setNewData.
                devList.clear();
                devList = listBean.getRecords();
                // While connected, the row whose serial equals the stored "devicename" gets 2 and
                // the others get 1. For example, name "A2" with serials [A1, A2] gives flags [1,
                // 2]. While not connected, every row gets 1.
                if (BTM.isConnected()) {
                    String name = UserManager.get().getData("devicename");
                    if (devList!=null){
                        for (i = 0; i < devList.size(); i++) {
                            if (name.equals(devList.get(i).getSn())) {
                                devList.get(i).setConnect(2);
                            } else {
                                devList.get(i).setConnect(1);
                            }
                        }
                    }
                } else {
                    for (i = 0; i < devList.size(); i++) {
                        devList.get(i).setConnect(1);
                    }
                }
                adapter.setNewData(devList);
                MainActivity.isClick = true;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // For request 1, only RESULT_OK starts discovery.
            if (requestCode == 1) {
                // On cancel the dialog is dismissed but, unlike the timeout path, not set to null.
                if (resultCode == RESULT_CANCELED) {
                    AppToastUtils.showToast(R.string.booth);
                    if (DialogUtils.mkAlertbt_stDialog != null) {
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    }
                }
                if (resultCode == RESULT_OK) {
                    SppUtil.doStartDiscovery();
                }
            } else if (requestCode == 100) {
                // resultCode is ignored here; location is checked again, and only if it is now on
                // is the row at connectSelect connected. Otherwise nothing happens.
                if(BindDeviceActivity.isLocationEnable(DeviceManagementActivity.this)){
                    // Same teardown as selectType's direct path (reset the reconnection count,
                    // close, stop discovery, show the load dialog), with volStop added.
                    SppUtil.NumberOfReconnections = 0;
                    SppUtil.volStop();
                    BluetoothManager2.getInstance().closeConnection();
                    SppUtil.stopDiscoveryListener();
                    DialogUtils.ShowLoad(DeviceManagementActivity.this);
                    ConnectSpp(devList.get(connectSelect).getSn());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
// 设置statusbar为透明并且全屏，这样才能到填充getWindow().setStatusBarColor();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On tablets the header row gets a 50 dp top margin; the padding values are raw pixels.
        if(PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlRw.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(this, 50);
            rlRw.setLayoutParams(layoutParams);
            rlRw.setPadding(16,10,0,10);
        }
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        tv_title.setText(R.string.devicemanagement);
        // The result comes back through doParseData with requestCode 1; the loading dialog stays up until
        // then.
        mPresenter.getNewDeviceList(1);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserDeviceAdapter(this,this);
        recycler_view.setAdapter(adapter);
        // The adapter shows the empty list until the load answers.
        adapter.setNewData(devList);
        // Paired with the unregister in onDestroy; events are handled in setDevList.
        EventBus.getDefault().register(this);
        // The launching intent must carry extras, or getExtras() is null here; "type" 1 shows the
        // add-device button and any other value hides it.
        if(getIntent().getExtras().getInt("type") == 1){
            rl_add_device.setVisibility(View.VISIBLE);
        }else{
            rl_add_device.setVisibility(View.GONE);
        }
        // Tablets get a fixed 450 dp button width; phones get 48-pixel side margins instead.
        RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams) rl_add_device.getLayoutParams();
        if(PadUtils.isPad(this)){
            layoutParams.width = DensityUtils.dp2px(this,450);
        }else {
            layoutParams.leftMargin=48;
            layoutParams.rightMargin=48;
        }
        rl_add_device.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On returning to the screen with no connection, every row is reset to 1. A connected
        // state is not re-derived here.
        if(!BTM.isConnected()) {
            if (devList != null) {
                int i;
                for (i = 0; i < devList.size(); i++) {
                    devList.get(i).setConnect(1);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @OnClick({R.id.v_back, R.id.rl_add_device,R.id.tv_clone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_add_device:
                if(DialogUtils.mkAlertbt_stDialog!=null){
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                }
                ActivityUtils.startActivity(BindDeviceActivity.class);
                break;
            case R.id.tv_clone:
                // Marks every row as not connected before calling disconnect, so the list updates
                // without waiting for an event.
                AppToastUtils.showToast("蓝牙断开");
                SppUtil.setSppStr("主动点击断开蓝牙连接");
                int i;
                if(devList != null) {
                    for (i = 0; i < devList.size(); i++) {
                        devList.get(i).setConnect(1);
                    }
                    adapter.notifyDataSetChanged();
                }
                BluetoothManager2.getInstance().disconnect();
                break;
        }
    }
    @Override
    public void selectType(int i) {
        // Taps are ignored until the list has loaded.
        if (devList.size() == 0) {
            return;
        }
        // With location off, the row index is remembered and the location settings screen opens
        // under request 100. If no activity handles that, general settings opens under the same
        // code, so onActivityResult still handles the return.
        if( !BindDeviceActivity.isLocationEnable(this)){
            connectSelect = i;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                startActivityForResult(intent,100);
            } catch (ActivityNotFoundException ex) {
                // The Open GPS page was not found.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    startActivityForResult(intent,100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            // Any existing connection and discovery are torn down before the new serial is
            // connected.
            SppUtil.NumberOfReconnections = 0;
            BluetoothManager2.getInstance().closeConnection();
            SppUtil.stopDiscoveryListener();
            DialogUtils.ShowLoad(DeviceManagementActivity.this);
            connectSelect = i;
            String cconnectDevice = devList.get(i).getSn();
            ConnectSpp(cconnectDevice);
        }
    }


    /**
     * Runs on the main thread and dispatches on the event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevList(MessageEvent res) {
        // Type 10 reloads the list; the reply again goes through doParseData with code 1.
        if (res.getType()==10){
            mPresenter.getNewDeviceList(1);
        }
        else if((res.getType() == 12)) {
            if (DialogUtils.mkAlertbt_stDialog != null) {
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
            if(devList.size() == 0) {
                return;
            }
            int j;
            // Two passes: every row is reset to 1, then every row whose serial matches the stored
            // name gets 2 and its serial is passed to BTM.setSN. Duplicate serials would all get
            // 2.
            for(j = 0; j < devList.size(); ++j) {
                devList.get(j).setConnect(1);
            }

            for(j = 0; j < devList.size(); ++j) {
                if(UserManager.get().getData("devicename").equals(devList.get(j).getSn())) {
                    devList.get(j).setConnect(2);
                    BTM.setSN(devList.get(j).getSn());
                }
            }

            this.adapter.notifyDataSetChanged();
            // Only when this activity is on top, compared by local class name, is the timeout
            // cancelled and the user moved on to key matching.
            if (ActivityUtils.getTopActivity().getLocalClassName().equals("modules.main.activity.DeviceManagementActivity")) {
                try {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // This sleep blocks the main thread for 300 ms before KeyMatchNewActivity
                    // starts and this screen finishes.
                    Thread.sleep(300);
                    ActivityUtils.startActivity(KeyMatchNewActivity.class);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if(res.getType()== 15) {
            if (DialogUtils.mkAlertbt_stDialog != null) {
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
        }
        else if (res.getType() == 100) {
            if (devList.size() == 0) {
                return;
            }
            // When StringUtils.isEmpty holds for the stored device name, every row is reset; otherwise only the
            // row at connectSelect.
            if (StringUtils.isEmpty(UserManager.get().getData("devicename"))) {
                for (int i = 0; i < devList.size(); i++) {
                    devList.get(i).setConnect(1);
                }
                adapter.notifyDataSetChanged();
            } else {
                // connectSelect must index an existing row; it is 0 if no row was tapped.
                devList.get(connectSelect).setConnect(1);
                adapter.notifyDataSetChanged();
            }
        }
        else  if(res.getType()==100004){
            // Type 100004 shows the power-off/restart dialog, but only while this screen is on
            // top.
            if(ActivityUtils.getTopActivity().getLocalClassName().equals("modules.main.activity.DeviceManagementActivity")) {
                DialogUtils.ShowPowerOffAndRestartDialog(DeviceManagementActivity.this, new PhotoAlbumSelection() {

                    @Override
                    public void selectType(int i) {
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                        SppUtil.NumberOfReconnections = 0;
                        BluetoothManager2.getInstance().closeConnection();
                        SppUtil.stopDiscoveryListener();
                        DialogUtils.ShowLoad(DeviceManagementActivity.this);
                        // The callback's argument is ignored; the retry always targets the row at
                        // connectSelect.
                        String cconnectDevice = devList.get(connectSelect).getSn();
                        ConnectSpp(cconnectDevice);
                    }

                });
            }
        }
    }

}
