/*
 * Lists the user's bound devices and lets the user pick one to connect to over Bluetooth, then
 * opens KeyMatchNewActivity once the link is reported. onCreateAfter asks the presenter for the
 * list, and doParseData fills devList and the adapter from the reply, marking the row whose serial
 * matches the stored device name when BTM reports a connection. selectType, the
 * PhotoAlbumSelection callback handed to the adapter, either sends the user to location settings
 * first or starts the SPP connection with a timeout. Progress arrives as EventBus MessageEvents in
 * setDevList, which update row states through connectSelect, the index chosen last.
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
import android.view.KeyEvent;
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

public class StartDeviceManagementActivity extends BaseActivity<MainPersenter> implements PhotoAlbumSelection {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerview)
    RecyclerView recycler_view;
    @BindView(R.id.rl_add_device)
    TextView rl_add_device;
    @BindView(R.id.tv_skip)
    TextView tv_skip;
    @BindView(R.id.tv_clone)
    TextView tv_clone;
    @BindView(R.id.rl_rw)
    RelativeLayout rlRw;
    /**
     * Built with this activity as both context and PhotoAlbumSelection, so the adapter's selection
     * callback lands in selectType.
     */
    UserDeviceAdapter adapter;
    /**
     * Starts empty so the size checks in selectType and setDevList return early before the first
     * reply; doParseData replaces it with the server's record list.
     */
    private List<UserDeviceBean.UserDeviceListBean> devList = new ArrayList<>();

    /**
     * Saves the serial number as the MAC, starts the SPP link, then arms the 60 s timeout. In this
     * class the timer is cancelled by the type-12 event handler and by the next CountDown.
     */
    private void ConnectSpp(String mac) {
        UserManager.get().saveMAC(mac);
        SppUtil.initBle(null,2);
        CountDown();
    }
    /**
     * Index into devList of the last chosen device, read later by onActivityResult and setDevList,
     * so it must still be a valid position when they run.
     */
    private int connectSelect = 0;
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // From API 21 the status bar is made transparent and the content is laid out behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // On tablets rlRw is pushed down 50 dp; the padding values are raw pixels, not dp.
        if(PadUtils.isPad(this)){
            RelativeLayout.LayoutParams rl_rw = (RelativeLayout.LayoutParams) rlRw.getLayoutParams();
            rl_rw.topMargin  = DensityUtils.dp2px(this,50);
            rlRw.setLayoutParams(rl_rw);

                rlRw.setPadding(16,10,0,10);

        }

        // The loading dialog stays up until doParseData handles a what of 1.
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        tv_title.setText(R.string.devicemanagement);
        // The reply to this request reaches doParseData.
        mPresenter.getNewDeviceList(1);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter =
                new UserDeviceAdapter(this,this);
        recycler_view.setAdapter(adapter);
        // Binds the still-empty list so the RecyclerView has data before the reply arrives.
        adapter.setNewData(devList);
        // Registration pairs with the unregister in onDestroy; without it setDevList never
        // receives events.
        EventBus.getDefault().register(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_add_device.getLayoutParams();

        // Tablets get a fixed 450 dp button width; phones get 48 px side margins, which are pixels
        // and so shrink visually on denser screens.
        if(PadUtils.isPad(this)){
            layoutParams.width = DensityUtils.dp2px(this,450);
        }else{
            layoutParams.leftMargin = 48;
            layoutParams.rightMargin = 48;
        }
        rl_add_device.setLayoutParams(layoutParams);

        // tv_skip is shown here so the user can leave without adding a device.
        tv_skip.setVisibility(View.VISIBLE);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_management;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    public void doParseData(int what, Object model) {
        super.doParseData(what, model);
        // For what 1 the model is cast to UserDeviceBean; other values only reach the base class.
        if (what == 1) {
            // 解析数据
            mLoadDialog.dismiss();
            UserDeviceBean userDeviceBean = (UserDeviceBean) model;
            // Null or empty records leave devList and the adapter unchanged and only show a
            // centered toast.
            if (userDeviceBean.getRecords() != null && userDeviceBean.getRecords().size() != 0) {
                devList.clear();
                devList = userDeviceBean.getRecords();
                // Example: if the stored "devicename" is "A1" and the second record's sn is "A1",
                // that row gets state 2, the value setDevList gives the linked device; other rows
                // keep what the server sent.
                if(BTM.isConnected()){
                    String mac = UserManager.get().getData("devicename");
                    if(devList != null ){
                        for (int i = 0; i < devList.size(); i++) {
                            if(mac.equals(devList.get(i).getSn())){
                                devList.get(i).setConnect(2);
                            }
                        }
                    }
                }
                adapter.setNewData(devList);
                MainActivity.isClick = true;
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), R.string.binding, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //点击keyCode为返回按钮时触发
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as v_back: clears the activity stack, stores page 0
        // and reopens MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finishAllActivities();
            UserManager.get().saveCurrentPage(0);
            ActivityUtils.startActivity(MainActivity.class);
            //关闭当前Activity
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @OnClick({R.id.v_back, R.id.rl_add_device, R.id.tv_skip, R.id.tv_clone})
    public void onViewClicked(View view) {

        // Back and skip share one path: every activity is finished, the saved page is reset to 0,
        // and MainActivity starts fresh.
        if (view.getId() == R.id.v_back || view.getId() == R.id.tv_skip) {
            ActivityUtils.finishAllActivities();
            UserManager.get().saveCurrentPage(0);
            ActivityUtils.startActivity(MainActivity.class);
            //关闭当前Activity
            finish();
        }else if(view.getId() == R.id.rl_add_device){
            // The shared static loading dialog in DialogUtils is closed before opening
            // StartBindDeviceActivity so it does not linger.
            if(DialogUtils.mkAlertbt_stDialog != null){
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
            ActivityUtils.startActivity(StartBindDeviceActivity.class);
        }else if(view.getId() == R.id.tv_clone){
                // tv_clone shows a toast, records a text through SppUtil.setSppStr, marks every
                // row as 1, then asks BluetoothManager2 to drop the link.
                AppToastUtils.showMessage("蓝牙断开");
                SppUtil.setSppStr("主动点击断开蓝牙连接");
                if(devList != null ){
                    for (int i = 0; i < devList.size(); i++) {
                        devList.get(i).setConnect(1);
                    }
                    adapter.notifyDataSetChanged();
                }
                BluetoothManager2.getInstance().disconnectDevice();

        }
    }
    CountDownTimer countDownTimer;
    /**
     * Cancels any running timer first so only one countdown is live. The span is 60 * 1000 = 60000
     * ms with 1000 ms ticks; ticks do nothing, and only onFinish acts.
     */
    private void CountDown() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long l) {

                }
                @Override
                public void onFinish() {
                    // On timeout the shared dialog is dismissed and cleared, a failure toast
                    // shows, discovery stops and the pending connection is cancelled.
                    if (DialogUtils.mkAlertbt_stDialog != null) {
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                        DialogUtils.mkAlertbt_stDialog = null;
                    }
                    AppToastUtils.showShort(R.string.connection_failed);
                    SppUtil.stopDiscoveryListener();
                    BluetoothManager2.getInstance().cancelConnect();
                }
            }.start();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void selectType(int index) {
        // An empty list means no index can be valid, so the selection is ignored.
        if (devList.size() == 0) {
            return;
        }
        // With location off, the chosen index is kept and location settings open under request
        // code 100; onActivityResult retries the connection on return.
        if(!BindDeviceActivity.isLocationEnable(this)){
            // 记住所选设备，从设置页返回后连接
            connectSelect = index;
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                // If no activity handles the location settings action, general settings are tried;
                // a second failure is only logged and no connection starts.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    startActivityForResult(intent, 100);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            // The reconnect counter is reset and any existing link and discovery are stopped
            // before a new attempt, then the loading dialog is shown.
            SppUtil.NumberOfReconnections = 0;
            BluetoothManager2.getInstance().disconnect();
            SppUtil.stopDiscoveryListener();
            DialogUtils.ShowLoad(this);
            // Set before ConnectSpp so setDevList marks the right row when the connection event
            // arrives.
            connectSelect = index;
            ConnectSpp(devList.get(index).getSn());
        }
    }
    //onActivityResult()方法：Activity接收返回数据时调用的方法，该方法作为所有接收返回数据的入口
    //第一个参数requestCode：即为请求码，即调用startActivityForResult ()传递过去的值
    //第二个参数resultCode：即为返回码，即返回数据给onActivityResult ()方法的值，用来识别数据来源
    //第三个参数data：用来接收接收返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1: a cancel shows a toast and closes the shared dialog, an OK starts
            // discovery.
            if (requestCode == 1){
                if (resultCode == RESULT_CANCELED) {
                    // 手机没有开启蓝牙或者蓝牙设备不可用
                    AppToastUtils.showLong(R.string.booth);
                    if(DialogUtils.mkAlertbt_stDialog != null)
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                }
                if (resultCode == RESULT_OK) {
                    //开始扫描并且连接设备
                    SppUtil.doStartDiscovery();
                }
            }else if (requestCode == 100) {

                // Location is checked again; if the user left it off nothing happens and they must
                // select the device again.
                if(BindDeviceActivity.isLocationEnable(this)){
                    SppUtil.NumberOfReconnections = 0;
                    BluetoothManager2.getInstance().disconnect();
                    SppUtil.stopDiscoveryListener();
                    DialogUtils.ShowLoad(this);
                    // Uses the index saved by selectType before settings opened.
                    ConnectSpp(devList.get(connectSelect).getSn());
                }

            }
        } catch (Exception e) {
            // Any exception, including an index that no longer fits devList, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevList(MessageEvent event) {
        // Type 10 re-requests the device list, which flows back through doParseData.
        if(event.getType() == 10){
            mPresenter.getNewDeviceList(1);
        }else if(event.getType() == 12){
            if(DialogUtils.mkAlertbt_stDialog != null)
                DialogUtils.mkAlertbt_stDialog.dismiss();
            if (devList.size() == 0) {
                return;
            }
            // Every row is reset to 1 and then the selected one set to 2; with three devices and
            // connectSelect 1 the states become 1, 2, 1.
            for (int i = 0; i < devList.size(); i++) {
                devList.get(i).setConnect(1);
            }
            devList.get(connectSelect).setConnect(2);
            adapter.notifyDataSetChanged();
            // Only when this activity is on top (compared by its name relative to the application
            // package): cancel the timeout so its failure toast cannot fire, wait 300 ms on the
            // main thread, open KeyMatchNewActivity and finish.
            if(ActivityUtils.getTopActivity().getLocalClassName()
                        .equals("modules.main.activity.StartDeviceManagementActivity")){
                try {
                    if ( countDownTimer!= null )
                        countDownTimer.cancel();
                    Thread.sleep(300);
                    ActivityUtils.startActivity(KeyMatchNewActivity.class);
                    finish();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }else if(event.getType() == 15){
            // Type 15 only closes the shared loading dialog.
            if(DialogUtils.mkAlertbt_stDialog != null)
                DialogUtils.mkAlertbt_stDialog.dismiss();
        }else if(event.getType() == 100){
            // Type 100 marks just the selected row as 1 and leaves the others as they are.
            if (devList.size() == 0) {
                return;
            }
            devList.get(connectSelect).setConnect(1);

            adapter.notifyDataSetChanged();
        }
    }


}
