/*
 * Drives the binding through Bluetooth scan results, EventBus events and a presenter request.
 * initBle in binding mode feeds found devices into devList, and row taps come back through
 * selectType, which stops the scan and connects. The connection outcome arrives as an event, and
 * confirming the dialog calls the presenter's addDevice, whose answer doParseData handles.
 * Registering with EventBus in onCreateAfter and unregistering in onDestroy bracket the whole
 * flow.
 */
package com.dorritro.topkey.modules.main.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import bluetooth.BluetoothManager2;
import com.dorritro.topkey.Interface.BluetoothDeviceCallBack;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.main.adapter.DeviceAdapter;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MessageEvent;
import com.dorritro.topkey.utils.SppUtil;
import com.dorritro.topkey.utils.AppToastUtils;
import com.briberel.comm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Binds a VCI to the account: scans for VCIs, connects to the one tapped, shows it for
 * confirmation once it has answered with its serial number, and binds it on the server.
 */
public class BindDeviceActivity extends BaseActivity<MainPersenter> implements PhotoAlbumSelection {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerview)
    RecyclerView recycler_view;

    DeviceAdapter adapter;
    /**
     * The list handed to the adapter in onCreateAfter; rows are added to it and the adapter is
     * notified.
     */
    private List<BluetoothDevice> devList = new ArrayList<>();

    /**
     * True when the GPS or the network location provider is on; Bluetooth discovery finds nothing
     * while location is off.
     */
    public static boolean isLocationEnable(Context context) {
        // getSystemService can return null, and that is treated as location being off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        tv_title.setText(R.string.bind_device);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The activity is the adapter's PhotoAlbumSelection, which is how row taps reach
        // selectType.
        adapter = new DeviceAdapter(this, this);
        recycler_view.setAdapter(adapter);
        adapter.setNewData(devList);
        // Registered before scanning starts, so a key reply or failure event posted during the
        // flow is not missed.
        EventBus.getDefault().register(this);
        // Type 1 is the binding mode: found VCIs come to the callback instead of being connected
        // at once, and the VCI's key reply is posted as event 13.
        SppUtil.initBle(new BluetoothDeviceCallBack() {
            @Override
            public void DeviceData(BluetoothDevice device, int rssi) {
                // The list and the adapter are touched only on the UI thread, whatever thread the
                // callback comes from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A device can be reported more than once during a scan, so entries are
                        // deduplicated by MAC address and the first report is kept.
                        for (BluetoothDevice d : devList) {
                            if (d.getAddress().equals(device.getAddress())) {
                                return;
                            }
                        }
                        devList.add(device);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1);
    }

    /**
     * A tap on a row's connect label: connects to that VCI behind the loading dialog.
     */
    @Override
    public void selectType(int index) {
        // Ignores positions outside the list.
        if (index < 0 || index >= devList.size()) {
            return;
        }
        // Scanning stops, the reconnection count goes back to 0 and the loading dialog shows, all
        // before ConnectDevice. Its outcome arrives later as event 13 or 15.
        BluetoothManager2.getInstance().cancelScan();
        SppUtil.NumberOfReconnections = 0;
        DialogUtils.ShowLoad(this);
        SppUtil.ConnectDevice(devList.get(index));
    }

    /**
     * Event 13: the connected VCI has sent its serial number and key; it is shown for
     * confirmation and bound on confirm. Event 15: the connection failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 13) {
            // sn and the version are read when the reply event arrives; randomCode is read only
            // when the user confirms.
            String sn = UserManager.get().getData("sn");
            DialogUtils.ShowmgSelectBindingDevicePic(this, sn, UserManager.get().getData("verson"), new PhotoAlbumSelection() {
                @Override
                public void selectType(int position) {
                    // Any confirmation binds, whatever the position. The answer comes back to
                    // doParseData with request code 1.
                    mPresenter.addDevice(sn, UserManager.get().getData("randomCode"));
                }
            });
        } else if (event.getType() == 15) {
            // Only the dialog is closed; the list stays, so another VCI can be tapped.
            if (DialogUtils.mkAlertbt_stDialog != null) {
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
        }
    }

    /**
     * Request code 1 is the bind answer: "success", "error" (the VCI is bound to another account)
     * or the server's message.
     */
    @Override
    public void doParseData(int what, Object model) {
        // super runs first, so the base activity handles the answer before this screen reacts.
        super.doParseData(what, model);
        if (what == 1) {
            if ("success".equals(model)) {
                // The device lists reload on event 10.
                EventBus.getDefault().post(new MessageEvent(10));
                onBound();
            } else if ("error".equals(model)) {
                DialogUtils.ShowDeviceIsBoundDialog(this);
            } else {
                // Any other value is shown as the server's text.
                AppToastUtils.showError((String) model);
            }
        }
    }

    /**
     * After a successful bind this screen closes, back to where it was opened from.
     */
    protected void onBound() {
        finish();
    }

    @OnClick({R.id.v_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.v_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scanning is cancelled and the EventBus subscription removed, so no scan result or event
        // reaches a destroyed screen.
        BluetoothManager2.getInstance().cancelScan();
        EventBus.getDefault().unregister(this);
    }
}
