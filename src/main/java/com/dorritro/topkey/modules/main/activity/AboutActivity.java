/*
 * Shows the app's version and an About title, and lets the user check for a newer release. Tapping
 * the check button tests connectivity, shows the inherited loading dialog and posts a version
 * query through the HTTP singleton. If the returned version number is above the installed version
 * code, a dialog offers to open the store page through rateNow. doParseData applies the same
 * comparison to LastestVCIVersonBean results handed in through the base class, and the generated
 * binding class wires the view fields and clicks.
 */
package com.dorritro.topkey.modules.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.network.HTTP;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.network.ResponseHelper;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.topkey.Interface.DataSelect;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.tool.DensityUtils;
import com.dorritro.topkey.modules.main.model.AppVersionBean;
import com.dorritro.topkey.modules.main.model.LastestVCIVersonBean;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.dorritro.topkey.utils.DialogUtils;
import com.briberel.comm.base.BaseActivity;

import com.alibaba.fastjson.JSON;

import es.dmoral.toasty.Toasty;

import com.dorritro.topkey.utils.NetworkStateUtil;
import com.dorritro.topkey.utils.PadUtils;
import com.dorritro.topkey.utils.AppToastUtils;

public class AboutActivity extends BaseActivity<MainPersenter> {
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_check_version)
    TextView tvCheckVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * On tablets, as PadUtils decides, widens the check button to 450 dp converted to pixels,
     * while phones keep the width set in the layout.
     */
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        // The text after AppUtils.getAppVersionName() is a fixed suffix, not read at runtime.
        tv_version.setText(getString(R.string.edition) + " V" + AppUtils.getAppVersionName()+".20241104");
        tvMessageTitle.setText(R.string.about);
        if (PadUtils.isPad(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCheckVersion.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(this, 450);
            tvCheckVersion.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    /**
     * Both bound ids route here, and any other id does nothing.
     */
    @OnClick({R.id.v_back, R.id.tv_check_version})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.v_back) {
            finish();
        } else if (id == R.id.tv_check_version) {
            versionCheck();
        }
    }

    public static void rateNow(Context context) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            rateIntent.setPackage("com.android.vending");
            if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(rateIntent);
            } else {
                rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(rateIntent);
                }
            }
        } catch (ActivityNotFoundException e) {

        }
    }

    private void versionCheck() {
        // Without a network, it shows an error toast and returns before the loading dialog
        // appears, so no dialog is left open.
        if (!NetworkStateUtil.isNetworkAvailable()) {
            Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, Toast.LENGTH_SHORT).show();
            return;
        }

        mLoadDialog.setMessage(R.string.lms_tip_loading);
        mLoadDialog.show();

        RequestParams params = new RequestParams();
        // The header type "2" and the body fields productType and language "7" are fixed values
        // sent with every check.
        params.addHeader("type", "2");
        params.addBodyParameter("productType", "TOPKEY");
        params.addBodyParameter("language", "7");
        HTTP.getInstance().post(UrlConstant.BASE_URL + "api/v1/user/baseinfo/app/getAppLatestVersion", false, params, new IResponseCallback() {
            @Override
            public void onFail(Exception cause) {
                mLoadDialog.dismiss();
                System.out.println("Fail === >" + cause.getMessage());
                AppToastUtils.showErrorMessage(cause.getMessage() != null ? cause.getMessage() : getString(R.string.lms_request_fail));
            }

            @Override
            public void onResponse(String response) {
                mLoadDialog.dismiss();
                CommonBean commonBean = JSON.parseObject(response, CommonBean.class);
                // Only code 2000 counts as success. Any other code, or empty data, returns
                // silently after the dialog is dismissed.
                if (commonBean.code != 2000) {
                    return;
                }
                if (TextUtils.isEmpty(commonBean.data)) {
                    return;
                }
                AppVersionBean appVersionBean = JSON.parseObject(commonBean.data, AppVersionBean.class);
                // An empty versionName is treated as already up to date.
                if (TextUtils.isEmpty(appVersionBean.getVersionName())) {
                    AppToastUtils.showToastMessage(getString(R.string.edition2));
                } else {
                    // Compares integer version numbers, not names. A versionNum of 35 against an
                    // installed code of 34 shows the dialog, while 34 or lower shows the
                    // up-to-date toast.
                    if (appVersionBean.getVersionNum() > AppUtils.getAppVersionCode()) {
                        DialogUtils.ShowCheckVersionDialog(AboutActivity.this, appVersionBean.getVersionName(), new DataSelect() {
                            @Override
                            public void select(int data) {
                                // Choice 0 opens the store page, and any other choice does nothing
                                // here.
                                if (data == 0) {
                                    rateNow(AboutActivity.this);
                                }
                            }
                        });
                    } else {
                        AppToastUtils.showToastMessage(getString(R.string.edition2));
                    }
                }

            }

            @Override
            public void onFail(String msgInfo, String msgCode) {
                ResponseHelper.handleFailure(this, msgInfo, msgCode);
            }
        });
    }

    /**
     * Runs the base handling first, then casts the result to LastestVCIVersonBean whatever the
     * resultCode. A null result counts as up to date and shows a long toast. Otherwise the same
     * version-code comparison as in versionCheck chooses between the dialog and the toast.
     */
    @Override
    public void doParseData(int resultCode, Object responseObj) {
        super.doParseData(resultCode, responseObj);
        LastestVCIVersonBean lastestVCIVersonBean = (LastestVCIVersonBean) responseObj;
        if (lastestVCIVersonBean == null) {
            AppToastUtils.showLongToast(R.string.edition2);
        } else {
            if (lastestVCIVersonBean.getVersionNum() > AppUtils.getAppVersionCode()) {
                DialogUtils.ShowCheckVersionDialog(this, lastestVCIVersonBean.getVersionName(), new DataSelect() {
                    @Override
                    public void select(int data) {
                        if (data == 0) {
                            rateNow(AboutActivity.this);
                        }
                    }
                });
            } else {
                AppToastUtils.showLongToast(R.string.edition2);
            }
        }

    }
}
