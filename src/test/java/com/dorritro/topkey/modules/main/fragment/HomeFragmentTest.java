/*
 * Tests of the home tab: its banner, the entries it opens, and key matching started by an EventBus
 * MessageEvent. fragment finds the single fragment of a given type that MainActivity holds. The
 * tests read HomeFragment's mBanner and userDeviceBeans directly and set userDeviceBeans to choose
 * which screen key matching opens.
 */
package com.dorritro.topkey.modules.main.fragment;

import static org.junit.Assert.assertEquals;
import static com.dorritro.topkey.modules.main.activity.MainActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.activity.VehicleManagementActivity;
import com.dorritro.topkey.modules.main.activity.BindDeviceActivity;
import com.dorritro.topkey.modules.main.activity.DeviceManagementActivity;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.activity.MainActivityTest;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    static <T> T fragment(MainActivity main, Class<T> type) {
        // get() throws when MainActivity holds no fragment of that type, and cast checks the match
        // at run time.
        return type.cast(main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void bannerAndItsFourWays() {
        MainActivity main = MainActivityTest.logIn("home@main.test", MainActivityTest.PASSWORD);
        HomeFragment home = fragment(main, HomeFragment.class);
        // The banner's first child holds one view per page.
        ViewGroup pages = (ViewGroup) home.mBanner.getChildAt(0);
        // Waits until the first page's image has a drawable, not just until the page exists.
        Screens.waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        // The device list must have arrived before the entries are tapped, since key matching
        // depends on it.
        Screens.waitFor(() -> home.userDeviceBeans != null);

        View view = home.getView();
        assertEquals(VehicleManagementActivity.class.getName(), tap(view.findViewById(R.id.lt_vehicle_management)).getComponent().getClassName());
        Intent devices = tap(view.findViewById(R.id.lt_device_management));
        assertEquals(DeviceManagementActivity.class.getName(), devices.getComponent().getClassName());
        // The device-management entry sends a type of 1; the default of 0 would fail the check.
        assertEquals(1, devices.getIntExtra("type", 0));
        // a bound device, the VCI not connected: straight to key matching
        assertEquals(KeyMatchNewActivity.class.getName(), tap(view.findViewById(R.id.lt_key_matching)).getComponent().getClassName());
        // The second device entry leads to key matching as well.
        assertEquals(KeyMatchNewActivity.class.getName(), tap(view.findViewById(R.id.lt_device_management2)).getComponent().getClassName());

        // before the device list has arrived (or after it failed): the bind screen, no crash
        home.userDeviceBeans = null;
        assertEquals(BindDeviceActivity.class.getName(), tap(view.findViewById(R.id.lt_key_matching)).getComponent().getClassName());
    }

    @Test
    public void relinkAfterTheUpgradeDialogTimedOutOpensKeyMatching() {
        MainActivityTest.logIn("relink@main.test", MainActivityTest.PASSWORD);
        DialogUtils.mkAlertbt_stDialog = null; // as the upgrade's 3 s timer leaves it
        // No wait follows the post, so the key-matching screen must already be started when the
        // event has been delivered.
        EventBus.getDefault().post(new MessageEvent(100002));
        assertEquals(KeyMatchNewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
