/*
 * Lets the user choose which server base URL the SDK uses, from four preset radio buttons in a
 * RadioGroup or a custom button paired with a text field. initData labels the presets and
 * preselects the one equal to the current UrlConstant.BASE_URL, or fills the field and checks
 * custom otherwise. Saving applies the chosen URL to UrlConstant, stores it in SPUtils under
 * KEY_BASE_URL, shows a toast, and ends the app's processes half a second later. Two
 * checked-change listeners keep the custom button and the group's selection from both being
 * checked.
 */
package com.dorritro.lms.sdk.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;

import java.util.List;

public class LmsEnvConfigureActivity extends LmsBaseActivity {

    private ImageView mIvBack;
    private TextView mTvSave;

    private RadioGroup mRadioGroup;
    private RadioButton mRBDevelopment;
    private RadioButton mRBTest;
    private RadioButton mRBProduct;
    private RadioButton mRBOther;
    private RadioButton mRBCustom;

    private EditText mEtEnv;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity Context such as
     * the application.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LmsEnvConfigureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_env;
    }

    /**
     * Reads the buttons and field looked up in initView, so initView must have run first.
     */
    @Override
    public void initData() {
        mRBDevelopment.setText(getString(R.string.server_development) + "\nhttp://devapi.example:8012/");
        mRBTest.setText(getString(R.string.server_test) + "\nhttp://testapi.example:8022/");
        mRBProduct.setText(getString(R.string.server_product) + "\nhttps://api.example/");
        mRBOther.setText(getString(R.string.server_other) + "\nhttp://172.16.50.92:8762/");
        // Matching is by exact string equality. A stored URL that matches a preset except for its
        // trailing slash falls through to the custom branch.
        if (TextUtils.equals(UrlConstant.BASE_URL, "http://devapi.example:8012/")) {
            mRadioGroup.check(mRBDevelopment.getId());
        } else if (TextUtils.equals(UrlConstant.BASE_URL, "http://testapi.example:8022/")) {
            mRadioGroup.check(mRBTest.getId());
        } else if (TextUtils.equals(UrlConstant.BASE_URL, "https://api.example/")) {
            mRadioGroup.check(mRBProduct.getId());
        } else if (TextUtils.equals(UrlConstant.BASE_URL, "https://api.example/")) {
            mRadioGroup.check(mRBProduct.getId());
        } else if (TextUtils.equals(UrlConstant.BASE_URL, "http://172.16.50.92:8762/")) {
            mRadioGroup.check(mRBOther.getId());
        } else {
            // Any other value, such as one saved earlier through the custom option, is shown for
            // editing with custom checked.
            mEtEnv.setText(UrlConstant.BASE_URL);
            mRBCustom.setChecked(true);
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.url_change_tips);
        mIvBack = findViewById(R.id.iv_back);
        mTvSave = findViewById(R.id.tv_save);
        // Back leaves without saving anything.
        mIvBack.setOnClickListener(v -> finish());
        // Runs only on tap, by which time the fields assigned below are set. Each preset branch
        // updates UrlConstant for this run, persists the same URL so it outlives the process kill,
        // shows a toast, then schedules the kill. When no button is checked, nothing happens.
        mTvSave.setOnClickListener(v -> {
            int id = mRadioGroup.getCheckedRadioButtonId();
            if (id == mRBDevelopment.getId()) {
                UrlConstant.setBaseUrl("http://devapi.example:8012/", LMS.getInstance().isOtherProject());
                SPUtils.getInstance(getApplicationContext()).put("KEY_BASE_URL", "http://devapi.example:8012/");
                TToast.shortToast(LmsEnvConfigureActivity.this, R.string.lms_tip_save_success);
                killAppProcess();
            } else if (id == mRBTest.getId()) {
                UrlConstant.setBaseUrl("http://testapi.example:8022/", LMS.getInstance().isOtherProject());
                SPUtils.getInstance(getApplicationContext()).put("KEY_BASE_URL", "http://testapi.example:8022/");
                TToast.shortToast(LmsEnvConfigureActivity.this, R.string.lms_tip_save_success);
                killAppProcess();
            } else if (id == mRBProduct.getId()) {
                UrlConstant.setBaseUrl("https://api.example/", LMS.getInstance().isOtherProject());
                SPUtils.getInstance(getApplicationContext()).put("KEY_BASE_URL", "https://api.example/");
                TToast.shortToast(LmsEnvConfigureActivity.this, R.string.lms_tip_save_success);
                killAppProcess();
            } else if (id == mRBOther.getId()) {
                UrlConstant.setBaseUrl("http://172.16.50.92:8762/", LMS.getInstance().isOtherProject());
                SPUtils.getInstance(getApplicationContext()).put("KEY_BASE_URL", "http://172.16.50.92:8762/");
                TToast.shortToast(LmsEnvConfigureActivity.this, R.string.lms_tip_save_success);
                killAppProcess();
            } else if (mRBCustom.isChecked()) {
                String path = mEtEnv.getText().toString().trim();
                if (TextUtils.isEmpty(path)) {
                    TToast.shortToast(LmsEnvConfigureActivity.this, getString(R.string.url_custom_tips));
                    return;
                }
                if (!StringUtils.isHttpUrl(path)) {
                    TToast.shortToast(LmsEnvConfigureActivity.this, getString(R.string.url_error_tips));
                    return;
                }
                UrlConstant.setBaseUrl(path, LMS.getInstance().isOtherProject());
                SPUtils.getInstance(getApplicationContext()).put("KEY_BASE_URL", path);
                TToast.shortToast(LmsEnvConfigureActivity.this, R.string.lms_tip_save_success);
                killAppProcess();
            }
        });
        mRadioGroup = findViewById(R.id.rg_url);
        mRBDevelopment = findViewById(R.id.radio_1);
        mRBTest = findViewById(R.id.radio_2);
        mRBProduct = findViewById(R.id.radio_3);
        mRBOther = findViewById(R.id.radio_4);
        mRBCustom = findViewById(R.id.radio_custom);
        mEtEnv = findViewById(R.id.et_env);
        // Fires both when a preset is checked and when clearCheck runs. After clearCheck the
        // checked id is -1, findViewById returns null, and the custom button is left alone, so the
        // two listeners do not undo each other.
        mRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RadioButton button = findViewById(radioGroup.getCheckedRadioButtonId());
            if (button != null && button.isChecked()) {
                mRBCustom.setChecked(false);
            }
        });
        // Checking custom clears every preset. Unchecking it does nothing, because the test reads
        // the button's current state.
        mRBCustom.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mRBCustom.isChecked()) {
                mRadioGroup.clearCheck();
            }
        });
    }

    /**
     * Posted on the save label with a 500 ms delay, so the save toast is queued before the process
     * ends. It kills each listed process except this one, then this one, then calls
     * System.exit(0).
     */
    public void killAppProcess() {
        mTvSave.postDelayed(() -> {

            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {

                if (procInfo.pid != android.os.Process.myPid())

                    android.os.Process.killProcess(procInfo.pid);

            }

            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(0);

        }, 500);

    }
}
