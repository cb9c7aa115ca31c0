/*
 * Base for screens built on the framework Activity, with the same presenter and lifecycle contract
 * as BaseActivity but a DialogHelper loading dialog that the user can cancel. onCreate creates and
 * attaches the presenter, then calls preCreate and super.onCreate, builds the dialog helper, sets
 * and binds the layout, and ends with initViews and afterCreate. Each lifecycle callback feeds
 * lifecycleSubject, which ends every request on DESTROY, and cancelOnStop can also drop requests
 * when the activity stops.
 */
package com.briberel.comm.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.briberel.comm.R;

public abstract class BaseFrameworkActivity<P extends BasePresenter> extends Activity implements MvpView {
    public final String tag = getClass().getSimpleName();
    protected P presenter;
    DialogHelper dialogHelper;
    /**
     * Read on every onStop, so a subclass may switch it at any time.
     */
    protected boolean cancelOnStop = false;
    private final rx.subjects.BehaviorSubject<com.trello.rxlifecycle.android.ActivityEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();

    /**
     * A null presenter is kept as is; only the attach call is skipped.
     */
    private void attachPresenter() {
        presenter = createPresenter();
        if(null != presenter){
            presenter.attach(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    /**
     * init the view
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Empty hook called before super.onCreate: the presenter already exists, but no layout is set
     * yet.
     */
    protected void preCreate(Bundle savedInstanceState) {

    }

    /**
     * Empty hook called last in onCreate, after initViews.
     */
    protected void afterCreate(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before preCreate and super.onCreate, so preCreate can already use the presenter; it
        // may be null.
        attachPresenter();
        preCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // showLoading and dismissLoading rely on this, so they need onCreate to have run.
        dialogHelper = DialogHelper.create(this);
        LogUtils.iTag(tag, "onCreate");
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.CREATE);
        // The layout must be set before ButterKnife.bind, and views are bound before initViews
        // runs.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        afterCreate();
    }

    @Override protected void onDestroy() {
        LogUtils.i(tag+"onDestroy");
        // DESTROY is emitted before the presenter is destroyed.
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
        if (null != presenter) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override protected void onPause() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.PAUSE);
        super.onPause();
        LogUtils.i(tag + "onPause");
    }

    @Override protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.RESUME);
        LogUtils.i(tag+"onResume");
    }

    @Override protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.START);
        LogUtils.i(tag+"onStart");
    }

    @Override protected void onStop() {
        lifecycleSubject.onNext(com.trello.rxlifecycle.android.ActivityEvent.STOP);
        // Off by default, so requests keep running after the activity stops unless a subclass sets
        // cancelOnStop.
        if(cancelOnStop){
            if(null != presenter){
                presenter.cancelAll();
            }
        }
        super.onStop();
        LogUtils.i(tag + "onStop");
    }

    protected void dismissLoading(int requestCode) {
        // Only positive request codes use the loading dialog; zero or below neither show nor
        // dismiss it.
        if (requestCode > 0) {
            dialogHelper.dismiss();
        }
    }

    protected void showLoading(final int requestCode,String msg, boolean cancellable) {
        DialogInterface.OnCancelListener onPaysterListener = null;
        // Cancelling the dialog cancels only this requestCode; when not cancellable no cancel
        // listener is set.
        if (cancellable) {
            onPaysterListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtils.i(tag+"cancelTask");
                    if(null != presenter){
                        presenter.cancel(requestCode);
                    }
                }
            };
        }
        dialogHelper.show(msg,onPaysterListener);
    }

    /**
     * requestCode is ignored; every request gets the same subject with DESTROY.
     */
    @Override
    public com.trello.rxlifecycle.LifecycleTransformer doBindLifecycle(int requestCode) {
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, com.trello.rxlifecycle.android.ActivityEvent.DESTROY);
    }

    @Override
    public void doOnCompleted(int requestCode) {
        // Only positive codes close the dialog; the log line runs for every code.
        dismissLoading(requestCode);
        LogUtils.i("任务完成了");
    }

    @Override
    public void doOnError(int requestCode, String message, Throwable throwable) {
        // The message is shown exactly as given, with duration 0, Toast's short length.
        dismissLoading(requestCode);
        es.dmoral.toasty.Toasty.error(this, message, 0).show();
        LogUtils.i("任务出现错误了");
    }


    @Override public void doOnStart(int requestCode) {
        LogUtils.i("任务开始了");
        // When this check fails, all presenter requests are cancelled and an error toast is shown
        // on the UI thread instead of a loading dialog.
        if (com.dorritro.topkey.utils.NetworkStateUtil.isConnected()) {
            if (requestCode > 0) {
                // Shown as cancellable, so cancelling the dialog calls presenter.cancel for this
                // code; the message text is fixed.
                showLoading(requestCode, "请稍等...", true);
            }
        } else {
            presenter.cancelAll();
            // runOnUiThread lets this branch touch the UI even when doOnStart is called off the
            // main thread.
            com.blankj.utilcode.util.ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Works on the progress dialog that ProgressDialogHelper gives for the top
                    // activity, not on this screen's DialogHelper.
                    ProgressDialogHelper.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
                            .dismissDialog();
                    es.dmoral.toasty.Toasty.error(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), R.string.comm_net_error_connent, 0).show();
                }
            });
        }
    }

    @Override
    public void doParseData(int requestCode, Object object) {

    }
}
