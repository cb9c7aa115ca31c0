/*
 * A single long scenario on the home screen with the stub VCI from DeviceManagementActivityTest.
 * The stub's fields (firmware, refuse, connections, bootloader) are set to steer the app and read
 * back to check it, so each step depends on the state the one before it left. First key matching
 * upgrades older firmware, then refused links force a reconnect. Finally, a VCI left in its boot
 * loader is reconnected through the device list and the power-off dialog.
 */
package com.dorritro.topkey.modules.main.fragment;

import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.connected;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.vci;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.waitForStart;
import static com.dorritro.topkey.modules.main.activity.MainActivityTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.main.activity.DeviceManagementActivity;
import com.dorritro.topkey.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screens;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentReconnectTest {

    /**
     * After an OTA the VCI (found by the saved name) refuses 7 links: 100003 makes the home screen
     * reconnect it. A VCI left in its boot loader: the power-off dialog (100004), whose button connects
     * it again once restarted.
     */
    @Test
    public void reconnectsAfterFailedLinksAndAfterTheBootLoader() throws InterruptedException {
        Vci vci = vci();
        // Firmware older than V1.00 makes the key-matching tap start an upgrade, which later turns
        // this field into V1.00.
        vci.firmware = "V0.90";
        MainActivity main = connected(vci);
        // The key-matching tap is made only after MainActivity.isClick has become true.
        Screens.waitFor(() -> MainActivity.isClick);
        main.findViewById(R.id.lt_key_matching).performClick();
        // (the main looper kept still: the reconnect's discovery waits on it)
        for (int i = 0; i < 1000 && !"V1.00".equals(vci.firmware); i++) Thread.sleep(20);
        // The next 7 link attempts are refused, which leads to the reconnect.
        vci.refuse = 7;
        // Four connections in total and BTM connected mark the reconnect as done.
        Screens.waitFor(() -> vci.connections == 4 && BTM.isConnected());
        waitForStart(KeyMatchNewActivity.class); // upgrade done
        waitForStart(KeyMatchNewActivity.class); // reconnected: the handshake's 100002
        // Every refusal has been used up.
        assertEquals(0, vci.refuse);
        // The saved "mac" is the VCI's serial.
        assertEquals(vci.serial, UserManager.get().getData("mac"));

        Screens.idle(10);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        dm.findViewById(R.id.tv_clone).performClick();
        // Clone leaves the VCI disconnected, which is needed before the boot-loader case can be
        // set up.
        Screens.waitFor(() -> !BTM.isConnected());
        vci.bootloader = true;
        Screens.idle(10);
        RecyclerView list = dm.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getChildAt(0) != null);
        list.getChildAt(0).findViewById(R.id.tv_connect).performClick();
        // The dialog title must be abnormal_board, not just any dialog.
        Screens.waitFor(() -> inDialog(R.id.tv_title) != null
                && dm.getString(R.string.abnormal_board).equals(((TextView) inDialog(R.id.tv_title)).getText().toString()));
        vci.bootloader = false; // switched off and on
        inDialog(R.id.tv_back).performClick();
        waitForStart(KeyMatchNewActivity.class);
        // Six connections: two more than the four counted after the reconnect.
        assertEquals(6, vci.connections);
        assertTrue(BTM.isConnected());
    }
}
