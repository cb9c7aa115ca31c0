/*
 * Binds the user's registered devices into item_device_list rows, showing the serial number as the
 * name and again after an "SN: " label. A connect value of 1 shows a clickable connect button. Any
 * other value shows the connected text on the cannot-click background. Taps report the row
 * position to PhotoAlbumSelection unless connect is 2.
 */
package com.dorritro.topkey.modules.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorritro.topkey.Interface.PhotoAlbumSelection;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.model.UserDeviceBean;

public class UserDeviceAdapter extends BaseQuickAdapter<UserDeviceBean.UserDeviceListBean, BaseViewHolder> {
    PhotoAlbumSelection photoAlbumSelection;
    private Context ctx;

    public UserDeviceAdapter(Context ctx, PhotoAlbumSelection photoAlbumSelection) {
        super(R.layout.item_device_list);
        this.ctx = ctx;
        this.photoAlbumSelection = photoAlbumSelection;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDeviceBean.UserDeviceListBean item) {
        TextView tv_device_name = helper.getView(R.id.tv_device_name);
        TextView tv_connect = helper.getView(R.id.tv_connect);
        TextView tv_sn = helper.getView(R.id.tv_sn);
        tv_device_name.setText(item.getSn());
        tv_sn.setText("SN: "+item.getSn());
        //1:能连接 2：连接成功
        if (item.getConnect() == 1) {
            tv_connect.setText(R.string.connect);
            tv_connect.setBackgroundResource(R.drawable.bg_login_click_clickable);
        } else {
            tv_connect.setBackgroundResource(R.drawable.bg_login_cannot_click);
            tv_connect.setText(R.string.connected);
        }
        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time against the bound item, so a row at 2 ignores taps. A
                // value other than 1 or 2 looks connected but still reports the tap.
                if (item.getConnect() == 2){
                    return;
                }
                // The adapter position is read at tap time so it matches the row's current index.
                photoAlbumSelection.selectType(helper.getAdapterPosition());
            }
        });
    }
}
