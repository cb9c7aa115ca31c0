/*
 * Lets the user edit their name: initData fills the field from the local profile, and the confirm
 * button checks the text and the network before sending it. The load dialog covers the request;
 * success closes the screen, and failure shows a dialog whose message is looked up from the result
 * code.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.LmsClassicDialog;
import com.dorritro.lms.sdk.weiget.LmsLoadDialog;
import com.dorritro.lms.sdk.weiget.TToast;

/**
 * Changes the user name of the logged-in user through LMS.setUserInfo, which sends only the
 * fields that are set.
 */
public class LmsModifyNameActivity extends LmsBaseActivity {

    private EditText mEtName;
    private Button mBtnConfirm;

    private LmsLoadDialog mLoadDialog;
    private LmsClassicDialog mDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LmsModifyNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_modify_name;
    }

    @Override
    public void initView() {
        setTitle(R.string.lms_person_modify_name);
        // Both dialogs are created once here and reused on every confirm.
        mLoadDialog = new LmsLoadDialog(mContext);
        mDialog = new LmsClassicDialog(mContext);
        mEtName = findViewById(R.id.et_user_name);
        mBtnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void setListener() {
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initData() {
        PersonInfoBean personInfoBean = LMS.getInstance().getLocalUserInfo();
        if (personInfoBean != null && !TextUtils.isEmpty(personInfoBean.userName)) {
            mEtName.setText(personInfoBean.userName);
            // Puts the cursor after the prefilled name, so typing continues at its end.
            mEtName.setSelection(personInfoBean.userName.length());
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; only the confirm button goes on from here.
        super.onClick(v);
        if (v.getId() != R.id.btn_confirm) {
            return;
        }
        // Trimmed, so "  Ann " is sent as "Ann" and a name made only of spaces counts as empty.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            TToast.shortToast(mContext, R.string.lms_tip_enter_name);
            return;
        }
        // Checked before the load dialog is shown, so offline the user gets only a toast.
        if (!NetworkUtil.isConnected(mContext)) {
            TToast.shortToast(mContext, R.string.lms_setting_http_error);
            return;
        }
        PersonInfoBean bean = new PersonInfoBean();
        bean.userName = name;
        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();
        LMS.getInstance().setUserInfo(bean, new ICommonCallback() {
            @Override
            public void callback(CommonBean commonBean) {
                // Dismissed first on both paths, so the result dialog or finish is not left behind
                // it.
                mLoadDialog.dismiss();
                if (commonBean.code == LMS.SUCCESS) {
                    TToast.shortToast(mContext, R.string.lms_tip_save_success);
                    finish();
                } else {
                    // When the code has no text of its own, the generic failure message is used.
                    String resString = StringUtils.getResString(mContext, commonBean.code);
                    mDialog.setMessage(TextUtils.isEmpty(resString) ? getString(R.string.lms_request_fail) : resString);
                    // OK gets no listener, so pressing it runs no extra action.
                    mDialog.setLeftListener(R.string.lms_app_ok, null);
                    mDialog.show();
                }
            }
        });
    }
}
