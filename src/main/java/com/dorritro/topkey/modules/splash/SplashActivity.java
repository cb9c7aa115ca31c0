/*
 * Splash screen that saves two UserManager flags and, 2000 ms later, opens either the landscape or
 * the standard login activity, depending on PadUtils.isPad, and then closes itself.
 */
package com.dorritro.topkey.modules.splash;

import android.os.Bundle;
import android.os.Handler;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.login.activity.LoginLandActivity;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseActivity;

import com.dorritro.topkey.utils.PadUtils;

public class SplashActivity extends BaseActivity<MainPersenter> {
    private Handler handler;

    @Override
    protected MainPersenter getPresenter() {
        // No presenter is created, so this screen sends no requests.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        UserManager.get().saveErrorDisplay("1");
        startLoginAfterDelay();
    }

    private void startLoginAfterDelay() {

        // The Handler is created without an explicit looper, so it uses the looper of the thread
        // running onCreateAfter, and the Runnable runs on that thread.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                UserManager.get().saveAffirm("1");
                if(PadUtils.isPad(SplashActivity.this)){
                    ActivityUtils.startActivity(LoginLandActivity.class);
                }else{
                    ActivityUtils.startActivity(LoginActivity.class);
                }
                // Finishing the splash means pressing back from the login screen does not return
                // here.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay must not open the login screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
