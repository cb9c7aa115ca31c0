/*
 * Activity base that drives a MultipleStatusView for request code 1001: loading on start, content
 * on completion, and an error view with this activity as retry listener on failure. Other codes go
 * to the base handlers, and errors for 1001 also reach the base error handler.
 */
package com.briberel.comm.base;

import android.os.Bundle;
import android.view.View;

import com.classic.common.MultipleStatusView;

public abstract class MultipleStatusActivity<P extends BasePresenter> extends BaseActivity<P> implements View.OnClickListener{
    /**
     * Set in onCreateAfter; null before that, so status calls for 1001 need it to have run first.
     */
    MultipleStatusView statusView;

    @Override
    public void doOnCompleted(int requestCode) {
        if (requestCode == 1001) {
            statusView.showContent();
        } else {
            super.doOnCompleted(requestCode);
        }
    }

    @Override
    public void doOnError(int requestCode, String message, Throwable throwable) {
        if (requestCode == 1001) {
            // The listener is set on each error, so retry clicks reach onClick.
            statusView.setOnRetryClickListener(this);
            statusView.showError();
        }
        super.doOnError(requestCode, message, throwable);
    }

    @Override
    public void doOnStart(int requestCode) {
        if (requestCode == 1001) {
            statusView.showLoading();
        } else {
            super.doOnStart(requestCode);
        }
    }

    @Override protected void onCreateAfter(Bundle savedInstanceState) {
        statusView = createStatusView();
    }

    protected abstract MultipleStatusView createStatusView();

    @Override
    public void onClick(View v) {
    }
}
