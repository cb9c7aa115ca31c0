/*
 * Presenter base that sends every request to BasePresenter.execute after wrapping it in a
 * retryWhen error handler. The two-argument execute passes a null callback to the three-argument
 * one, so both paths get the same handling. When the error is an HTTP 401, the handler clears the
 * stored login through UserManager and LMS and shows the login-failed toast on the top activity's
 * UI thread. Unless the top activity's class name contains LoginActivity, it also calls cancelAll,
 * closes every activity and opens LoginActivity. The original error is then passed on to the
 * normal error path.
 */
package com.dorritro.topkey.modules;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.login.model.UserLoginBean;
import com.briberel.comm.ResultCallback;
import com.briberel.comm.base.BasePresenter;

import rx.functions.Func1;

import com.dorritro.topkey.utils.AppToastUtils;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

public class HermesBasePresenter extends BasePresenter {

    @Override
    protected <T> void execute(Observable<T> observable, final int requestCode) {
        execute(observable,requestCode,null);
    }

    @Override
    public <T> void execute(Observable<T> observable, final int requestCode, final ResultCallback<T> callback) {
        // Every error is mapped to Observable.error, so retryWhen never resubscribes. The 401
        // handling below runs as a side effect before the error is passed on.
        super.execute(observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<UserLoginBean>>() {
            int retryCount = 0;
            int maxRetries = 2;

            @Override
            public Observable<UserLoginBean> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<UserLoginBean>>() {
                    @Override
                    public Observable<UserLoginBean> call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            ((HttpException) throwable).response().code();

                        }

                        try {
                            // If the error is not an HttpException, this cast throws and the outer
                            // catch skips the 401 branch. Only HTTP responses can trigger logout.
                            if (((HttpException) throwable).response().code() == 401) { // 身份验证失败
                                // Starts as true, so if reading the top activity fails, the
                                // handler still sends the user to the login screen.
                                boolean isGotoLogin = true;
                                try {
                                    // Matches on a substring of the simple class name, so any top
                                    // activity whose name contains LoginActivity counts as the
                                    // login screen and no jump is made.
                                    isGotoLogin = !ActivityUtils.getTopActivity().getClass().getSimpleName().contains("LoginActivity");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // When this handler runs off the main thread, the logout and toast
                                // are queued and can run after the activity stack below has been
                                // torn down. On the main thread they run at once.
                                ActivityUtils.getTopActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        UserManager.get().logout();
                                        LMS.getInstance().logout();
                                        AppToastUtils.show(R.string.login_failed);
                                    }
                                });
                                if (isGotoLogin){//当前页已经是登陆页，不在跳转，以免在跳转
                                    cancelAll();
                                    ActivityUtils.finishAllActivities();
                                    ActivityUtils.startActivity(LoginActivity.class);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        }), requestCode, callback);
    }

}
