/*
 * Binds each BluetoothDevice to an item_device row that shows the device name. Tapping the row's
 * connect view passes the row position to the PhotoAlbumSelection callback. When PadUtils reports
 * a pad, the name text is set to size 17.
 */
package com.dorritro.topkey.modules.main.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;

import com.dorritro.topkey.utils.PadUtils;

public class DeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    PhotoAlbumSelection photoAlbumSelection;
    private Context ctx;

    public DeviceAdapter(Context ctx, PhotoAlbumSelection photoAlbumSelection) {
        super(R.layout.item_device);
        this.ctx = ctx;
        this.photoAlbumSelection = photoAlbumSelection;
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        TextView tv_device_name = helper.getView(R.id.tv_device_name);
        TextView tv_connect = helper.getView(R.id.tv_connect);
        tv_device_name.setText(item.getName());
        // setTextSize(float) reads the value in sp. Other screens keep the size set in the layout.
        if (PadUtils.isPad(ctx)) {
            tv_device_name.setTextSize(17);
        }
        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, not captured at bind time, so
                // the index matches where the row sits in the adapter at that moment.
                photoAlbumSelection.selectType(helper.getAdapterPosition());
            }
        });
    }
}
