/*
 * Binds message records into item_message rows showing the title and send time. A record whose
 * isRead is 2 hides the unread badge and uses color_8888 for the title; any other value shows the
 * badge and uses color_1212. Tapping a row sets the record to 2 locally, redraws the list and
 * opens MessageDetailsActivity with the record id and its status.
 */
package com.dorritro.topkey.modules.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.MessageDetailsActivity;
import com.dorritro.topkey.modules.main.model.RecordsListBean;

public class MessageAdapter extends BaseQuickAdapter<RecordsListBean, BaseViewHolder> {
private Context ctx;

    public MessageAdapter(Context ctx) {
        super(R.layout.item_message);
        this.ctx =ctx;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(BaseViewHolder helper, RecordsListBean item) {

        TextView tv_message_count = helper.getView(R.id.tv_message_count);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_time = helper.getView(R.id.tv_time);
        RelativeLayout rl_message = helper.getView(R.id.rl_message);
        tv_title.setText(item.getTitle());
        tv_time.setText(item.getSendGmtTime());
        // Only the exact value 2 counts as read. Any other value, such as 0 or 1, takes the unread
        // branch.
        if (item.getIsRead() == 2){
            tv_message_count.setVisibility(View.GONE);
            tv_title.setTextColor(ctx.getResources().getColor(R.color.color_8888));
        }else {
            tv_message_count.setVisibility(View.VISIBLE);
            tv_title.setTextColor(ctx.getResources().getColor(R.color.color_1212));
        }
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read flag is set before the Intent is built, so the status extra carries the
                // value just set. The redraw hides this row's badge without another server call.
                item.setIsRead(2);
                notifyDataSetChanged();
                Intent intent = new Intent(ctx, MessageDetailsActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("status", item.getIsRead());
                // ActivityUtils starts the Intent from the app's current activity, so the stored
                // ctx is only used to build the Intent.
                ActivityUtils.startActivity(intent);
            }
        });

    }

}
