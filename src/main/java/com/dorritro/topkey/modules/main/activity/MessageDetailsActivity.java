/*
 * Shows one message, chosen by an id in the intent extras, with its headline and rich-text
 * contents. onCreateAfter reads the extras, may call setMessageStatus, then requests the details.
 * The presenter answers through doParseData, and only the code -1 answer fills the views.
 */
package com.dorritro.topkey.modules.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.model.MessageDetailsBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseActivity;

import zhou.widget.RichText;

public class MessageDetailsActivity extends BaseActivity<MainPersenter> {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.text)
    RichText text;

    @BindView(R.id.tv_name)
    TextView tv_name;
    private int id;

    @Override
    public void doParseData(int what, Object obj) {
        super.doParseData(what, obj);
        // -14 is the answer of setMessageStatus; only -1 carries the details.
        if (what != -1) {
            return;
        }
        // The cast relies on the -1 answer always carrying a MessageDetailsBean; tv_title is not
        // set here.
        MessageDetailsBean detailBean = (MessageDetailsBean) obj;
        tv_name.setText(detailBean.getHeadline());
        text.setRichText(detailBean.getContents());
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        // getInt returns 0 for a missing key, so an intent without "status" gives 0 and still
        // triggers setMessageStatus.
        id = getIntent().getExtras().getInt("id");
        int status = getIntent().getExtras().getInt("status");
        if(status !=1){
            // Any status other than 1, for example 0, sends this call before the details request.
            mPresenter.setMessageStatus(id);
        }
        setStatusBar();
        mPresenter.getMessageDetails(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_details;
    }
    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @OnClick({R.id.v_back})
    public void onViewClicked(View view) {
        // This local id shadows the message id field.
        int id = view.getId();
        if(id == R.id.v_back){
            finish();
        }
    }

}
