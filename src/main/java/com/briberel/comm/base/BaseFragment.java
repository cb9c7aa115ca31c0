/*
 * Base fragment that ties a presenter, a ButterKnife view binding, a progress dialog and an
 * RxLifecycle event stream to the fragment lifecycle, and decides when subclasses load data.
 * onAttach wires the presenter and dialog helper, onCreateView inflates and binds the layout, and
 * most lifecycle callbacks push FragmentEvent values into one BehaviorSubject that the
 * transformers read. Loading goes through the abstract requestData, called from onStart, or from
 * visible() when the hidden state or user-visible hint changes after the activity exists.
 * Presenter tasks report back through the MvpView callbacks, which show or hide the dialog keyed
 * by taskId.
 */
package com.briberel.comm.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import com.briberel.comm.R;

/**
 * Base fragment for the MVP screens. It attaches the presenter in onAttach and passes one FragmentEvent
 * event per lifecycle callback to lifecycleSubject. It calls requestData according to isLasy,
 * isRefreshAlways and isFirstLoadData.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment
        implements MvpView {

    public final String TAG = getClass().getSimpleName();
    protected AppCompatActivity activity;
    /**
     * Set only in onActivityCreated; until then onHiddenChanged and setUserVisibleHint ignore
     * visibility changes.
     */
    protected boolean isActivityCreate = false;//Activity是否已经创建，true表示创建
    /**
     * Cleared by visible() and by the non-lazy branch of onStart; the lazy branch of onStart reads
     * it but never clears it itself.
     */
    protected boolean isFirstLoadData = true;// 是否第一次加载数据
    protected boolean isRefreshAlways = false;//每次OnStart都请求数据
    protected boolean isCancelTaskWhenInvisible = false;//fragment在不可见的时候是否去取消任务
    protected boolean isLasy = false;//是否要做延时加载,当你的FRAGMENT需要做加载网络数据时，可以设置isLasy=true,这样的话只有当OPEN这个FRAGMENT的时候才会去加载数据
    protected boolean isForceRefreshWhenInVisible=false;
    /**
     * Holds the FragmentEvent lifecycle events. bindToLifecycle, bindUntilEvent, lifecycle and
     * doBindLifecycle all read from this one instance.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * RxLifecycle ends the stream on the event opposite to the latest one in lifecycleSubject, for
     * example a subscription made after RESUME ends on PAUSE.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid. <T>bindFragment(lifecycleSubject);
    }
    /**
     * Ends the stream at the next emission of the given event, whatever state the fragment is in
     * now.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }
    /**
     * Set in onCreateView and released in onDestroyView, so one view binding is held at a time.
     */
    Unbinder unbinder;
    protected P mPresenter;
    protected ProgressDialogHelper baseUtils;

    public BaseFragment() {
    }

    /**
     * Mvp模式setView
     */
    private void setupMvp() {
        // Runs from onAttach, so the presenter is attached before any view exists and before
        // onStart can call requestData.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        setupMvp();
        // The host must be an AppCompatActivity, or this cast throws ClassCastException; the
        // helper built next keeps this activity for its dialogs.
        activity = (AppCompatActivity) getActivity();
        baseUtils = ProgressDialogHelper.createFromAppCompat(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreate = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;
        // getLayoutView is called once for the null check and again for the view itself; a null
        // result means the layout is inflated from getLayoutId with no parent, so the container
        // supplies no layout params.
        if (getLayoutView() == null)
            view = inflater.inflate(getLayoutId(), null);
        else view = getLayoutView();
        // Binding happens before onCreateViewAfter so subclasses can use the bound fields there.
        unbinder = ButterKnife.bind(this, view);
        onCreateViewAfter(view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onDestroy() {
        // DESTROY is pushed before the presenter is destroyed, so streams bound until DESTROY end
        // first.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pushed before super and before unbinding, so streams from doBindLifecycle stop while the
        // bound views still exist.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Teardown events are pushed before super and startup events after it, so subscribers see
        // each event while the fragment is still in that state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }
    /**
     * 通知子类不可见，并进行相关操作
     */
    protected void inVisible() {
        // Presenter tasks are cancelled only when isCancelTaskWhenInvisible is set; otherwise
        // requests keep running while hidden.
        if (isCancelTaskWhenInvisible && mPresenter != null) {
            mPresenter.cancelAll();//让网络请求进行取消
        }
    }
    /**
     * 通知子类可见，并进行相关操作
     */
    protected void visible() {
        // For example, lazy with the first load pending: requestData runs once and the flag drops;
        // with isRefreshAlways it runs on every call.
        if ((isFirstLoadData && isLasy) || isRefreshAlways) {//如果开启了LASY模式，当USER可见的时候才去加载数据
            isFirstLoadData = false;
            requestData();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes before onActivityCreated are dropped; onStart handles the first load in
        // that case.
        if (isActivityCreate)
            if (!hidden) {
                visible();
            } else inVisible();

    }

    /**
     * 用户可见性变化时通知子类可见或不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // visible() and inVisible() run before super stores the hint, so getUserVisibleHint still
        // returns the old value inside them.
        if (isActivityCreate)
            if (isVisibleToUser) {//用户可见
                visible();
            } else inVisible();
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 当FRAGMENT延时加载模式为真，并且为第一次加载的时候不走生命周期方法，否则的话走生命周期方法
     */
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        //用户可见state
        boolean isUserVisibleHint = getUserVisibleHint();
        // Lazy and not visible to the user: nothing loads here, and a later visible hint or show
        // goes through visible().
        if (isLasy) {
            if (isUserVisibleHint) {
                // This reduces to isRefreshAlways || !isFirstLoadData. With refresh off, the first
                // load goes through visible(), which a hint given before the activity was created
                // skipped (a pager's first page); after that, each visible onStart reloads.
                if ((isRefreshAlways && isFirstLoadData)||!isFirstLoadData) {//如果开启了LASY模式，当USER可见的时候才去加载数据
                    requestData();
                } else visible();
            }
        } else {
            // Non-lazy: the first start always loads, and later starts load only with
            // isRefreshAlways.
            if (isFirstLoadData || isRefreshAlways) {
                isFirstLoadData = false;
                requestData();
            }
        }
    }
    @LayoutRes
    protected abstract int getLayoutId();

    protected View getLayoutView() {
        return null;
    }

    protected abstract P getPresenter();

    protected abstract void onCreateViewAfter(View view, Bundle savedInstanceState);

    /**
     * Called from onStart and visible(); with isRefreshAlways set it may run on every start or
     * visibility change.
     */
    protected abstract void requestData();

    protected void hideProgressBar(int taskId) {
        // doOnStart shows a dialog only for a positive taskId, so only positive ids dismiss one
        // here.
        if (taskId > 0) {
            baseUtils.dismissDialog();
        }
    }

    protected void showProgressBar(final int taskId, String text, boolean cancelable) {
        // A cancelable dialog gets a listener that cancels just this taskId; a null listener makes
        // the helper build a dialog that cannot be cancelled.
        DialogInterface.OnCancelListener dialogInterface = cancelable ? new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.i(TAG + "cancelTask");
                if (mPresenter != null) {
                    mPresenter.cancel(taskId);
                }
            }
        } : null;
        baseUtils.showDialog(text, dialogInterface);
    }

    @Override
    public LifecycleTransformer doBindLifecycle(int taskId) {
        // taskId is ignored; the stream for any task ends at DESTROY_VIEW, which onDestroyView
        // emits.
        return RxLifecycle.bindUntilEvent(lifecycleSubject,FragmentEvent.DESTROY_VIEW
        );
    }

    @CallSuper
    @Override
    public void doOnStart(int taskId) {
        LogUtils.i("\u4efb\u52a1\u5f00\u59cb\u4e86");
        // When the network is connected, a positive taskId shows a cancelable dialog. Otherwise all
        // presenter tasks are cancelled and comm_net_error_connent is shown on the UI thread.
        // Overrides must call super.
        if (com.dorritro.topkey.utils.NetworkStateUtil.isConnected()) {
            if (taskId > 0) {
                showProgressBar(taskId, "\u8bf7\u7a0d\u7b49...",true);
            }
        }else {
            mPresenter.cancelAll();
            ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogHelper.create(ActivityUtils.getTopActivity()).dismissDialog();
                    es.dmoral.toasty.Toasty.error(ActivityUtils.getTopActivity(), R.string.comm_net_error_connent,
                            0).show();
                }
            });
        }


    }

    @CallSuper
    @Override
    public void doOnError(int taskId, String msg, Throwable e) {
        // Uses the same positive-taskId rule as doOnStart, so a task that showed a dialog closes
        // it on error or completion.
        hideProgressBar(taskId);
        LogUtils.i("\u4efb\u52a1\u51fa\u73b0\u9519\u8bef\u4e86");
    }

    /**
     * Empty by default; subclasses override it to handle each task's response.
     */
    @Override
    public void doParseData(int taskId, Object response) {

    }

    @Override
    public void doOnCompleted(int taskId) {
        hideProgressBar(taskId);
        LogUtils.i("\u4efb\u52a1\u5b8c\u6210\u4e86");
    }
}
