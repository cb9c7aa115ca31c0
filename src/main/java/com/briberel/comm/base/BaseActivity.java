/*
 * Gives each screen a presenter, a loading dialog and an Rx lifecycle stream, and wires them in a
 * fixed order in onCreate. Every lifecycle callback pushes its event into lifecycleSubject, and
 * doBindLifecycle turns that stream into a transformer that ends a request on DESTROY. The
 * presenter reports each request back through the MvpView callbacks here: doOnStart chooses
 * between the dialog and an offline toast, and doOnCompleted and doOnError close the dialog. By
 * the time onCreateAfter runs, the views are bound and the presenter is attached.
 */
package com.briberel.comm.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.briberel.comm.R;
import com.dorritro.lms.sdk.weiget.LmsLoadDialog;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.subjects.BehaviorSubject;

/**
 * Base of the app's MVP screens. onCreate sets the layout, binds the views, creates the loading
 * dialog, attaches the presenter (getPresenter may return null) and then calls onCreateAfter.
 * Requests with a positive request code show mLoadDialog while they run; an error always dismisses
 * it and shows the error message.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements MvpView {
    /**
     * Simple class name of the runtime subclass, so the error log names the concrete screen.
     */
    public final String tag = getClass().getSimpleName();
    protected P mPresenter;
    protected Context mContext;
    protected LmsLoadDialog mLoadDialog;
    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a request bound after
     * DESTROY ends at once.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    protected abstract int getLayoutId();

    protected abstract P getPresenter();

    protected abstract void onCreateAfter(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Created before the presenter is attached, because a request started in onCreateAfter
        // reaches doOnStart, which shows this dialog.
        mLoadDialog = new LmsLoadDialog(this);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        onCreateAfter(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // DESTROY ends the bound requests before the presenter lets go of this view.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Dismissed before super.onDestroy so that no dialog window outlives the activity.
        mLoadDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Transparent status bar with the layout drawn under it.
     */
    protected void setStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN lets the content draw beneath the status bar, and LAYOUT_STABLE keeps
        // the reported insets the same whether or not the bar is shown.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor takes effect only with this flag set and TRANSLUCENT_STATUS cleared,
        // which is why those two steps come first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Status bar in the title bar colour, above the layout.
     */
    protected void setStatusBarBG() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.comm_status_bar_bg));
    }

    /**
     * Every request is bound until DESTROY, whatever its code.
     */
    @Override
    public LifecycleTransformer doBindLifecycle(int requestCode) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
    }

    @Override
    public void doOnStart(int requestCode) {
        // Offline, every request of the presenter is cancelled and a toast is shown instead of the
        // loading dialog.
        if (NetworkUtils.isConnected()) {
            // Only positive codes show the dialog; a request with code 0 or below runs without
            // one.
            if (requestCode > 0) {
                mLoadDialog.setMessage(R.string.lms_tip_loading);
                mLoadDialog.show();
            }
        } else {
            if (mPresenter != null) {
                mPresenter.cancelAll();
            }
            mLoadDialog.dismiss();
            ToastUtils.showShort(R.string.comm_net_error_connent);
        }
    }

    /**
     * Empty; a screen that wants each value overrides it, otherwise values reach only the
     * presenter's callback.
     */
    @Override
    public void doParseData(int requestCode, Object response) {

    }

    @Override
    public void doOnError(int requestCode, String message, Throwable throwable) {
        LogUtils.i(tag, "request " + requestCode + " failed", throwable);
        mLoadDialog.dismiss();
        // A throwable without a message is only logged and shows no toast.
        if (message != null) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void doOnCompleted(int requestCode) {
        // Matches doOnStart: only positive codes opened the dialog, so only they close it on
        // completion.
        if (requestCode > 0) {
            mLoadDialog.dismiss();
        }
    }
}
