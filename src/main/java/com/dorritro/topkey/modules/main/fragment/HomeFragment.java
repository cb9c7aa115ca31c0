/*
 * Runs the main home screen: a banner carousel, four entry tiles, and a firmware check that can
 * run an over-the-air upgrade before key matching opens. requestData sets up the status bar,
 * registers with EventBus and fills the banner from local images. onStart restarts autoplay and
 * asks the presenter for the device list with code -5; doParseData stores that reply in
 * userDeviceBeans and mirrors it into MainActivity.isClick. Tile clicks go through onViewClicked
 * and DeviceBound, which use the stored list to choose between binding, opening
 * KeyMatchNewActivity or calling OtaUpgrade. During an upgrade, progress callbacks drive a
 * three-second timer and a reconnect through SppUtil, and EventBus types 100002 and 100003 then
 * either open key matching or retry the reconnect a limited number of times.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovia.ota.FscOtaCentralApi;
import com.brinovia.ota.FscOtaCentralApiImp;
import com.brinovia.ota.FscOtaCentralCallbacks;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.activity.VehicleManagementActivity;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.activity.BindDeviceActivity;
import com.dorritro.topkey.modules.main.activity.DeviceManagementActivity;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.model.BannerListBean;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MLog;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.SppUtil;
import com.briberel.comm.base.BaseFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

import bluetooth.BluetoothManager2;

public class HomeFragment extends BaseFragment<MainPersenter> implements OnBannerListener {

    /**
     * Retry counter for the 100003 branch of setDevList. It starts at 1, and each failure while it
     * is below 6 adds one and reconnects, so at most five reconnects are tried before the failure
     * toast. startView and the give-up branch put it back to 1.
     */
    private int reconnectCount = 1;// 1表示重新扫描 2.表示重新连接
    @BindView(R.id.mBanner)
    Banner mBanner;

    private long soCmdSendTime = 0;

    List<BannerListBean> bannerListBeans = null;
    /**
     * Null until the -5 reply arrives; DeviceBound treats null the same as an empty record list
     * and sends the user to bind a device.
     */
    UserDeviceBean userDeviceBeans = null;

    /**
     * Handles replies from the presenter, told apart by request code. Code -1 carries banner
     * entries whose image URLs replace the local carousel images; code -5 carries the user's
     * devices.
     */
    @Override
    public void doParseData(int requestCode, Object pData) {
        super.doParseData(requestCode, pData);
        if (requestCode == -1) {
            bannerListBeans = (List<BannerListBean>) pData;
            if (bannerListBeans != null) {
                // URLs are collected in list order, so a carousel position matches the same index
                // in bannerListBeans.
                List<String> liststr = new ArrayList<>();
                for (int i = 0; i < bannerListBeans.size(); i++) {
                    liststr.add(bannerListBeans.get(i).getImgUrl());
                }
                mBanner.setBannerStyle(1);   //设置banner样式
                mBanner.setImageLoader(new GlideImageLoader());  //设置图片加载器
                mBanner.setImages(liststr);//设置图片网址或地址的集合
                mBanner.setBannerAnimation(com.youth.banner.Transformer.Default);  //设置轮播的动画效果
                mBanner.setBannerTitles(null);  //设置轮播图的标题
                mBanner.setDelayTime(3000);//设置轮播间隔时间
                mBanner.isAutoPlay(true);  //设置是否自动轮播（不设置则默认自动）
                mBanner.setIndicatorGravity(6).setOnBannerListener(this).start();//设置指示器的位置，小点点，左中右。
            }
        } else if (requestCode == -5) {
            userDeviceBeans = (UserDeviceBean) pData;

            // isClick is true only when at least one record exists; a null record list counts as
            // none.
            if (userDeviceBeans.getRecords() != null && userDeviceBeans.getRecords().size() != 0) {
                MainActivity.isClick = true;
            } else {
                MainActivity.isClick = false;
            }
        }
    }

    /**
     * One-time screen setup. On API 21 and up the status bar is made transparent over a
     * full-screen layout. The EventBus registration here is paired with the unregister in
     * onDestroyView, because EventBus throws if the same subscriber registers twice.
     */
    @Override
    protected void requestData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        EventBus.getDefault().register(this);

        // On tablets the banner height is fixed at 250 dp, converted to pixels for this screen,
        // before the local image is loaded; phones keep the height from the layout.
        if (PadUtils.isPad(getActivity())) {
            //平板
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(getActivity(), 250);
            mBanner.setLayoutParams(layoutParams);
            initBanner();
        } else {
            if (NetworkStateUtil.isConnected()) {
                initBanner();
            } else {
                initBanner();
            }
        }
    }

    /**
     * Each tile id maps to one destination. The first device-management tile stops SppUtil
     * discovery and the BluetoothManager2 scan before opening DeviceManagementActivity with extra
     * type 1. The second device-management tile and key matching go through DeviceBound, which
     * checks for a bound device first.
     */
    @OnClick({R.id.lt_vehicle_management, R.id.lt_device_management, R.id.lt_key_matching, R.id.lt_device_management2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lt_vehicle_management:
                ActivityUtils.startActivity(VehicleManagementActivity.class);
                break;
            case R.id.lt_device_management:
                SppUtil.stopDiscoveryListener();
                BluetoothManager2.getInstance().cancelScan();
                Intent intent = new Intent(getActivity(), DeviceManagementActivity.class);
                intent.putExtra("type", 1);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.lt_device_management2:
                DeviceBound(2);
                break;
            case R.id.lt_key_matching:
                DeviceBound(1);


                break;
            default:
                break;
        }
    }

    /**
     * Type 1 is key matching and type 2 is the second device-management entry. Without a bound
     * device, or while the device list has not arrived or has failed, either one opens the bind
     * screen. With a bound device, only type 1 on a connected device checks firmware first.
     */
    private void DeviceBound(int type) {
        if (userDeviceBeans == null || userDeviceBeans.getRecords() == null || userDeviceBeans.getRecords().size() == 0) {
            ActivityUtils.startActivity(BindDeviceActivity.class);
        } else {
//有绑定设备  进入设备
            if (type == 1) {
                if (BTM.isConnected()) {
                    // The stored firmware version is matched as a substring of the asset name.
                    // Example: with a stored version of 1.2, an asset named app_1.2.dfu opens key
                    // matching directly, while app_1.3.dfu is flashed through OtaUpgrade.
                    String firmwareversion = UserManager.get().getData("firmwareversion");

                    String[] fileNames = new String[0];
                    try {
                        // If no asset name contains .dfu, the loop ends without opening anything.
                        fileNames = getActivity().getAssets().list("");
                        for (int i = 0; i < fileNames.length; i++) {
                            if (fileNames[i].contains(".dfu")) {
                                if (fileNames[i].contains(firmwareversion)) {
//    升级了加载
                                    ActivityUtils.startActivity(KeyMatchNewActivity.class);
                                } else {
//  没升级了加载升级
                                    OtaUpgrade(fileNames[i]);
                                }
                                // Only the first .dfu asset in the listing decides the outcome.
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If the asset list can't be read, key matching opens without the firmware
                        // check.
                        ActivityUtils.startActivity(KeyMatchNewActivity.class);
                    }

                } else {
                    ActivityUtils.startActivity(KeyMatchNewActivity.class);
                }
            } else {
                ActivityUtils.startActivity(KeyMatchNewActivity.class);
            }
        }
    }

    /**
     * Clears the SppUtil flags and drops the current Bluetooth link before the OTA library
     * connects to the VCI's address. The whole asset is read into memory in 1024-byte chunks.
     */
    private void OtaUpgrade(String name) {
        SppUtil.volRunning = false;
        SppUtil.isShowToast = false;
        BluetoothManager2.getInstance().disconnect();

        try {
            // A loading dialog is shown before the asset is read. The callbacks and the timer
            // below close DialogUtils.mkAlertbt_stDialog when the upgrade ends or stalls.
            DialogUtils.ShowLoadSo(getActivity(), 1);
            InputStream inputStream = getActivity().getAssets().open(name);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // copied. Example: a 2500-byte file gives chunks of 1024, 1024 and 452.
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }

            byteArrayOutputStream.close();
            inputStream.close();


            FscOtaCentralApi ota = FscOtaCentralApiImp.getInstance(getActivity().getApplicationContext());
            ota.initialize();
            // The whole image goes over in one array to the address of SppUtil.BleDevice; progress
            // and the result come back through the callbacks.
            ota.startUpgrade(SppUtil.BleDevice.getAddress(), byteArrayOutputStream.toByteArray(), new FscOtaCentralCallbacks() {
                @Override
                public void upgradeProgress(int i) {
                    MLog.e(TAG, "upgradeProgress: 当前升级进度为" + i);
                    if(i<100){
                        CountDown();
                    }
                    if(i==100){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(countDownTimer!=null)
                                    countDownTimer.cancel();
                            }
                        });

                        reconnectVCI();
                    }
                }

                @Override
                public void upgradeSuccess() {
                    if(DialogUtils.mkAlertbt_stDialog!=null)
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    ActivityUtils.startActivity(KeyMatchNewActivity.class);
                }

                @Override
                public void upgradeFail() {
                    if(DialogUtils.mkAlertbt_stDialog!=null)
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    MLog.e(TAG, "upgradeProgress: 升级失败");
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void upgradeFromAssets() {

        try {
            String[] fileNames = getActivity().getAssets().list("");
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].contains(".dfu")) {
                    OtaUpgrade(fileNames[i]);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ActivityUtils.startActivity(KeyMatchNewActivity.class);
        }
    }

    /**
     * Runs on the main thread for each MessageEvent posted while this fragment is registered. Type
     * 100002 hands off to startView and turns SppUtil toasts back on. Type 100003 retries the
     * reconnect, but only while MainActivity is the top activity, so failures posted while another
     * screen is on top are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setDevList(MessageEvent pEvent) {
        if (pEvent.getType() == 100002) {
            startView();
            SppUtil.isShowToast = true;
        } else if (pEvent.getType() == 100003) {
            if ("modules.main.activity.MainActivity".equals(ActivityUtils.getTopActivity().getLocalClassName())) {
                // Example: a count of 5 becomes 6 and one more reconnect runs; the next 100003
                // finds 6, closes the dialog, shows the failure toast and resets the count to 1.
                if (reconnectCount < 6) {
                    reconnectCount += 1;
                    reconnectVCI();
                } else {
                    SppUtil.isShowToast = true;
                    if (DialogUtils.mkAlertbt_stDialog != null)
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    AppToastUtils.showShort(R.string.loading_failed);
                    reconnectCount = 1;
                }
            }
        }

    }


    /**
     * Shared by CountDown and the progress callback. It is null until the first progress report
     * below 100 and is reused after that.
     */
    CountDownTimer countDownTimer;

    /**
     * Creates the timer on the UI thread the first time, or cancels the one already running, then
     * starts it, so the three seconds always count from the latest call. On finish it closes the
     * dialog; the one-second ticks do nothing.
     */
    private void CountDown() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (DialogUtils.mkAlertbt_stDialog != null) {
                                DialogUtils.mkAlertbt_stDialog.dismiss();
                                // Clearing the shared dialog field makes the later null checks in
                                // the callbacks, startView and setDevList skip it.
                                DialogUtils.mkAlertbt_stDialog = null;
                            }

                        }
                    };
                } else {
                    countDownTimer.cancel();
                }
                countDownTimer.start();
            }
        });
    }

    /**
     * Acts only while MainActivity is on top. It resets the retry counter, closes the dialog and
     * restarts BTM discovery before opening key matching.
     */
    private void startView() {
        if ("modules.main.activity.MainActivity".equals(ActivityUtils.getTopActivity().getLocalClassName())) {
            reconnectCount = 1;
            if (DialogUtils.mkAlertbt_stDialog != null)
                DialogUtils.mkAlertbt_stDialog.dismiss();
            BTM.startDiscoveryListener();
            ActivityUtils.startActivity(KeyMatchNewActivity.class);
        }


    }

    /**
     * Drops the Bluetooth link and stops both discovery listeners before SppUtil.initBle starts a
     * new connection with its reconnection count cleared. The 100003 branch of setDevList calls
     * this again for each retry.
     */
    private void reconnectVCI() {
        BluetoothManager2.getInstance().disconnect();
        SppUtil.stopDiscoveryListener();
        BTM.stopDiscoveryListener();
        SppUtil.NumberOfReconnections = 0;
        SppUtil.initBle(null, 2);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frament_home;
    }

    @Override
    protected void onCreateViewAfter(View view, Bundle savedInstanceState) {

    }

    /**
     * Shows one local image, the landscape one on tablets, with an empty title. The configuration
     * sits inside the loop, so each pass resets the lists and restarts the banner. The loader
     * hands Glide the drawable id and shows img_dv while it loads.
     */
    private void initBanner() {
        int[] mDetailTopImgs = new int[0];
        if (PadUtils.isPad(getActivity())) {
            //平板
            mDetailTopImgs = new int[]{
                    R.mipmap.img_land_dv};
        } else {
            mDetailTopImgs = new int[]{
                    R.mipmap.img_dv};
        }

        List<String> mTitleLists = new ArrayList<>();
        String[] mTitles = new String[]{"", "", "", ""};
        List<Integer> mImageLists = new ArrayList<>();

        for (int i = 0; i < mDetailTopImgs.length; i++) {
            mTitleLists.add(mTitles[i]);
            mImageLists.add(mDetailTopImgs[i]);

            mBanner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    RequestOptions mAssetsOptions = new RequestOptions();
                    mAssetsOptions.placeholder(R.mipmap.img_dv);
                    Glide.with(getActivity()).load(path).apply(mAssetsOptions).into(imageView);

                }
            });

            mBanner.setImages(mImageLists);//设置图片网址或地址的集合
            mBanner.setBannerStyle(1);  //设置banner样式
            mBanner.setBannerTitles(mTitleLists);  //设置轮播图的标题
            mBanner.setIndicatorGravity(6);  //设置指示器位置
            mBanner.setDelayTime(3000);//设置图片轮播时间
            mBanner.setOnBannerListener(null);
            mBanner.start();
        }

    }

    //Glide加载
    public class GlideImageLoader extends ImageLoader {
        /**
         * Used for the URL banners from doParseData. Glide is tied to the hosting activity and
         * shows img_dv until the image arrives.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions mAssetsOptions = new RequestOptions();
            mAssetsOptions.placeholder(R.mipmap.img_dv);
            Glide.with(getActivity()).load(path).apply(mAssetsOptions).into(imageView);
        }

    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    /**
     * Unregisters to match requestData, so a recreated view can register again and no events reach
     * a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Autoplay runs only between onStart and onStop. The device list is requested again each time
     * the fragment starts, so a device bound on another screen is picked up on return; the reply
     * reaches doParseData with code -5.
     */
    @Override
    public void onStart() {
        super.onStart();

        mBanner.startAutoPlay();
        mPresenter.getNewDeviceList(-5);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

}
