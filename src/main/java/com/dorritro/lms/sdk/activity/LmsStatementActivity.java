/*
 * Reads TITLE and URL from the launching intent and shows the page in an in-app web view, whose
 * history the back key walks before leaving.
 */
package com.dorritro.lms.sdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.weiget.LmsTitleHolder;

/**
 * Shows a statement page: the web page of extra "URL" under the title of extra "TITLE".
 */
public class LmsStatementActivity extends LmsBaseActivity {

    private WebView mWebView;

    @Override
    public int setLayoutResID() {
        return R.layout.lms_activity_statement;
    }

    @Override
    public void initView() {
        LmsTitleHolder titleHolder = new LmsTitleHolder(findViewById(R.id.rl_title));
        titleHolder.setTitle(getIntent().getStringExtra("TITLE"));
        titleHolder.back(v -> finish());
        mWebView = findViewById(R.id.web_view);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("URL");
        // Without a URL, the web view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; only on the first page does it close the
        // screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
