/*
 * Draws one row's cells as TextViews, using one text colour for type 0 and another for any other
 * type. A tap on a cell first sends the cell's row position to the DataSelect callback given at
 * construction. Unless that position is 0xff, it then posts the position as a MessageSoEvent on
 * the default EventBus, where LISTBOXFragment.EvenMsg receives it.
 */
package com.dorritro.topkey.modules.keymatch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorritro.topkey.Interface.DataSelect;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.model.ListBoxDataBean;
import com.dorritro.topkey.utils.MessageSoEvent;

import org.greenrobot.eventbus.EventBus;

public class ListBoxDataAdapter extends BaseQuickAdapter<ListBoxDataBean, BaseViewHolder> {

    private DataSelect dataSelect;
    private Context ctx;

    public ListBoxDataAdapter(Context ctx, DataSelect dataSelect) {
        super(R.layout.item_list_box_data);
        this.ctx = ctx;
        this.dataSelect = dataSelect;

    }

    @Override
    protected void convert(BaseViewHolder helper, ListBoxDataBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());
        if (item.getType() == 0) {
            tv_name.setTextColor(Color.parseColor("#555555"));
        } else {
            tv_name.setTextColor(Color.parseColor("#00C7B1"));
        }
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSelect.select(item.getPosition());
                if (item.getPosition() != 0xff) {
                    EventBus.getDefault().post(new MessageSoEvent(item.getPosition()));
                }
            }

        });
    }
}
