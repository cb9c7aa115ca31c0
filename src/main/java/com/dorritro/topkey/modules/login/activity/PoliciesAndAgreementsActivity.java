/*
 * Shows a policy or agreement page in a WebView. onCreateAfter reads the integer "type" extra,
 * turns it into a string and asks the LMS service for the statement of that type. A reply with
 * code 2000 carries the page address, which loadWebView sets the WebView up for and opens. The
 * back key steps back through the WebView's history before closing the screen, and the v_back view
 * closes it at once.
 */
package com.dorritro.topkey.modules.login.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.login.presenter.LoginPresenter;
import com.briberel.comm.base.BaseActivity;

import com.dorritro.topkey.utils.AppToastUtils;

public class PoliciesAndAgreementsActivity extends BaseActivity<LoginPresenter> {

    @BindView(R.id.wv_webview)
    WebView webView;

    @Override
    public void doParseData(int what, Object object) {
        super.doParseData(what, object);

    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policiesandagreements;
    }

    /**
     * 获取声明页面地址
     *
     */
    private void getStatement(final String type) {
        // Response code "2000" loads data.pageUrl. "401" is ignored. Any other code is passed to
        // AppToastUtils.show as the string resource looked up by that code.
        LMS.getInstance().getStatement(type, new IResponseCallback() {
            @Override
            public void onFail(Exception e) {
                // The exception is only printed, so loadWebView is never reached and the WebView
                // stays empty.
                System.out.println("Fail === >" + e.getMessage());
            }

            @Override
            public void onResponse(String responseBody) {
                Log.e("bcf", type + "  statement: " + responseBody);
                JSONObject mResponseJson = JSON.parseObject(responseBody);
                String responseCode = mResponseJson.getString("code");
                switch (responseCode) {
                    case "2000":
                        // pageUrl is the only field read from data; it goes straight to
                        // loadWebView as the address to open.
                        JSONObject data = mResponseJson.getJSONObject("data");
                        loadWebView(data.getString("pageUrl"));
                        break;
                    case "401":

                        break;


                    default:
                        AppToastUtils.show(StringUtils.getResString(PoliciesAndAgreementsActivity.this, responseCode));
                        break;
                }
            }

            @Override
            public void onFail(String msg, String code) {
                // Delegates to IResponseCallback's default onFail(String, String), so coded
                // failures get whatever that default does.
                IResponseCallback.super.onFail(msg, code);
            }
        });
    }

    /**
     * 加载政策网页
     */
    private void loadWebView(String url) {
        // All settings are applied before loadUrl, so the first page already gets wide viewport,
        // overview mode, DOM storage and JavaScript.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        //开启js
        settings.setJavaScriptEnabled(true);
        // A new client is set on each call and replaces any earlier one.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On API 21 and above, an SSL error switches this WebView's mixed-content mode to
                // always allow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

    }

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        setStatusBar();
        // The int extra becomes its decimal string, so type 2 is sent as "2"; if the key is
        // absent, getInt yields 0 and "0" is sent.
        String type = getIntent().getExtras().getInt("type") + "";
        getStatement(type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and the key is consumed;
        // only on the first page does it close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果不做任何处理，点击返回键则回退到上一个html
            if (webView.canGoBack()) {
                // 返回上一个html
                webView.goBack();
                return true;
            } else {
                // 结束当前的Activity
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.v_back})
    public void onViewClicked(View view) {
        // The binding attaches this method only to v_back, so this check matches every call that
        // comes through it.
        if (view.getId() == R.id.v_back) {
            finish();
        }
    }
}
