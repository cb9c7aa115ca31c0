/*
 * Overrides only onBound, so all bind work stays in BindDeviceActivity; once bound, it finishes
 * every open activity, stores page 0 with UserManager and starts MainActivity as the only screen.
 */
package com.dorritro.topkey.modules.main.activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.topkey.manager.UserManager;

/**
 * The bind screen of the first-run path (opened from StartDeviceManagementActivity): after a
 * successful bind it goes on to the main screen, the same way that screen's skip does.
 */
public class StartBindDeviceActivity extends BindDeviceActivity {
    @Override
    protected void onBound() {
        ActivityUtils.finishAllActivities();
        UserManager.get().saveCurrentPage(0);
        ActivityUtils.startActivity(MainActivity.class);
        finish();
    }
}
