/*
 * Collects a title and a text and hands them to the presenter's askQuestion. Its answer comes back
 * through doParseData under request code -7: success closes the screen, and anything else shows an
 * error.
 */
package com.dorritro.topkey.modules.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.AppToastUtils;
import com.briberel.comm.base.BaseActivity;

/**
 * Contact us: a message to the maker with a title and a text, sent as a question of the user.
 */
public class ContactUsActivity extends BaseActivity<MainPersenter> {
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        tvMessageTitle.setText(R.string.contact_us);
    }

    @OnClick({R.id.v_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.v_back) {
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            // An empty title or text is refused by askQuestion with a toast. No log file and no
            // pictures are attached.
            mPresenter.askQuestion("", et_title.getText().toString().trim(), et_content.getText().toString().trim(), null, -7);
        }
    }

    /**
     * Request code -7 is the answer to the question: "success", or the server's message.
     */
    @Override
    public void doParseData(int what, Object model) {
        // super first, then only request code -7 is handled here.
        super.doParseData(what, model);
        if (what == -7) {
            if ("success".equals(model)) {
                AppToastUtils.showSuccess(R.string.email_send);
                // The screen closes only on success; on failure the typed title and text stay for
                // another try.
                finish();
            } else {
                // Any answer other than success is cast to String and shown.
                AppToastUtils.showError((String) model);
            }
        }
    }
}
