/*
 * Covers the device screen shown on first login, reusing DeviceManagementActivityTest's helpers to
 * log in with a VCI that is not bound to the account. One test connects the found VCI from the
 * bind screen, then checks the dialog that shows its serial and firmware version. After that
 * dialog is dismissed, it expects the VCI listed on device management and key matching to start
 * from the main screen. The other test skips binding and lands on the main screen.
 */
package com.dorritro.topkey.modules.main.activity;

import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.login;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.nextScreen;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.rows;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.tapConnect;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.vci;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {

    @Test
    public void firstLoginBindsTheFoundVciThenKeyMatchingOpens() {
        Vci vci = vci();
        vci.vciVersion = "1.03";
        StartDeviceManagementActivity start = login(vci, false);
        start.findViewById(R.id.rl_add_device).performClick();
        StartBindDeviceActivity bind = Screens.next();
        tapConnect(bind);
        // The dialog is a static field on DialogUtils, so the wait polls it until it exists and
        // already holds its serial view.
        Screens.waitFor(() -> DialogUtils.mkAlertbt_stDialog != null && DialogUtils.mkAlertbt_stDialog.findViewById(R.id.tv_sn) != null);
        TextView sn = DialogUtils.mkAlertbt_stDialog.findViewById(R.id.tv_sn);
        assertEquals("SN:" + vci.serial, sn.getText().toString());
        assertEquals("V1.03", ((TextView) DialogUtils.mkAlertbt_stDialog.findViewById(R.id.tv_version_number)).getText().toString());
        // Tapping this view in the dialog moves the app on to the main screen, which nextScreen
        // then opens.
        DialogUtils.mkAlertbt_stDialog.findViewById(R.id.tv_click_the_wrong_place).performClick();

        MainActivity main = nextScreen();
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        assertEquals(vci.serial, rows(dm).getData().get(0).getSn());
        dm.finish();
        main.findViewById(R.id.lt_key_matching).performClick();
        waitForStart(KeyMatchNewActivity.class);
    }

    @Test
    public void skipOpensTheMainScreen() {
        StartDeviceManagementActivity start = login(vci(), false);
        start.findViewById(R.id.tv_skip).performClick();
        waitForStart(MainActivity.class);
    }
}
