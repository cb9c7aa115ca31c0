/*
 * Robolectric tests that drive SppUtil through a simulated Vci linked over Bluetooth and firmware
 * served by BackendServer. The first test connects the VCI, then runs install three times in one
 * test: each call posts event 11, clicks through the update dialog, records the progress texts and
 * waits for the result toast. The second test feeds devices to SppUtil's discovery listener
 * directly. The third feeds frames to its event observer directly. All three change SppUtil's
 * static fields and the shared helpers from DeviceManagementActivityTest, so each test resets or
 * undoes what a later one would see.
 */
package com.dorritro.topkey.utils;

import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.connected;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.vci;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.waitForStart;
import static com.dorritro.topkey.modules.main.activity.MainActivityTest.inDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.tool.BTM;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Screens;
import stub.backend.BackendServer;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class SppUtilTest {

    /**
     * Offers firmware of this size and version on the main screen (event 11), downloads it, taps install:
     * the progress texts shown; the VCI took it (its MD5 checked) in whole 16 KiB blocks.
     */
    private static List<String> install(Vci vci, int size, String version) {
        // Fills the image from its index and size, so each size gives other bytes; the cast keeps
        // the low 8 bits, e.g. size 100, i = 1 gives 131, stored as -125.
        byte[] image = new byte[size];
        for (int i = 0; i < size; i++) image[i] = (byte) (i * 31 + size);
        // The backend must hold this version and image before event 11 is posted, since the dialog
        // offers what the backend reports.
        BackendServer.get().setVciVersion(version, image);
        // Clears old toasts and the VCI's received log, so the toast wait and the block count
        // below see only this install.
        ShadowToast.reset();
        vci.received.clear();
        EventBus.getDefault().post(new MessageEvent(11));
        // waitFor runs the main looper until the dialog's update button exists, failing after 60
        // s.
        Screens.waitFor(() -> inDialog(R.id.tv_update) != null);
        inDialog(R.id.tv_update).performClick();
        Screens.waitFor(() -> inDialog(R.id.text_view_ok) != null); // on mobile data: asked first
        inDialog(R.id.text_view_ok).performClick();
        // Present is not enough: the install button must also be shown before it is clicked.
        Screens.waitFor(() -> inDialog(R.id.btn_install) != null && inDialog(R.id.btn_install).isShown());
        inDialog(R.id.btn_install).performClick();
        // Only progress texts set after the listener is added are recorded, in the order they
        // appear.
        List<String> shown = new ArrayList<>();
        ((TextView) inDialog(R.id.tv_progress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        String ok = RuntimeEnvironment.getApplication().getString(R.string.firmware_update_success);
        String failed = RuntimeEnvironment.getApplication().getString(R.string.firmware_update_failed);
        // The wait ends on either outcome, so a failed install stops waiting at once and fails on
        // the next assert; String.valueOf turns "no toast yet" into the text "null", which matches
        // neither string.
        Screens.waitFor(() -> Arrays.asList(ok, failed).contains(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
        assertEquals(version, vci.vciVersion);
        // Counts frames whose first byte is 0xF1 and expects size rounded up to whole 16384-byte
        // blocks: 16484 gives (16484 + 16383) / 16384 = 2, 100 gives 1, 32768 gives 2.
        assertEquals((size + 16383) / 16384, vci.received.stream().filter(d -> (d[0] & 0xFF) == 0xF1).count());
        return shown;
    }

    /** The main screen of a test before stays subscribed to the app's events in this JVM: one test opens it. */
    @Test
    public void firmwareInstalledFromTheDownloadDialogAlsoUnderOneBlockAndInWholeBlocks() {
        // vci() and connected() come from DeviceManagementActivityTest and link this VCI before
        // the main screen can offer an update.
        Vci vci = vci();
        connected(vci);
        waitForStart(KeyMatchNewActivity.class); // the link's own 100002, which closes the shared dialog, comes first
        // 16484 bytes make two blocks, so progress shows 50% after the first block and 100% after
        // the second.
        assertEquals(Arrays.asList("50%", "100%"), install(vci, 16384 + 100, "1.02"));
        // The voltage poll (30) runs on its own clock, so the F0 frame is looked for, not taken first.
        byte[] f0 = vci.received.stream().filter(d -> (d[0] & 0xFF) == 0xF0).findFirst().get();
        // Bytes 18 to 20 hold the image size as 24 bits, high byte first: 16484 is 0x004064, so
        // the bytes are 0x00, 0x40 and 0x64.
        assertEquals(16384 + 100, ((f0[18] & 0xFF) << 16) | ((f0[19] & 0xFF) << 8) | (f0[20] & 0xFF));
        // Bytes 21 to 23 hold the version digits without the dot: "1.02" is sent as "102".
        assertEquals("102", new String(Arrays.copyOfRange(f0, 21, 24)));
        // A 100-byte image is one partial block, so progress jumps straight to 100%.
        assertEquals(Arrays.asList("100%"), install(vci, 100, "1.03"));
        // Exactly two full blocks; the progress texts are not checked here, but install still
        // asserts success and a count of 2.
        install(vci, 2 * 16384, "1.04");
    }

    /**
     * Auto-connect (no device callback) with no VCI saved: a device found without a name is passed over; with the
     * saved VCI emptied (as signing out leaves it) and read back from the settings file, the VCI found is connected.
     */
    @Test
    public void autoConnectWithNoSavedVciPassesUnnamedDevicesAndConnectsTheVci() {
        Vci vci = vci();
        // Grants BLUETOOTH_CONNECT so SppUtil's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Robolectric.setupActivity(Activity.class); // the top screen the permission check asks
        // Removes the saved MAC from the "user" settings so no VCI is saved when discovery starts.
        SPUtils.getInstance("user").remove("mac");
        // With no device callback set, SppUtil takes its auto-connect path.
        SppUtil.bluetoothDeviceCallBack = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // This device gets no name, and the test expects it to be passed over without a
        // connection.
        SppUtil.discoveryListener.onDeviceFound(adapter.getRemoteDevice("00:11:22:33:44:55"), -50);
        UserManager.get().saveMAC(new String("")); // a string of its own, as read from the file
        // The VCI's own address, named with its serial, is the device that auto-connect must
        // accept.
        BluetoothDevice found = adapter.getRemoteDevice(vci.address);
        shadowOf(found).setName(vci.serial);
        SppUtil.discoveryListener.onDeviceFound(found, -50);
        // Exactly one connection must have been made, and BTM must report the link as up.
        Screens.waitFor(() -> vci.connections == 1 && BTM.isConnected());
        vci.drop(); // the next test links a VCI of its own
    }

    /** After an upgrade finished (its listener told and cleared), a later status other than 2 and a start reply are passed over. */
    @Test
    public void repliesAfterAFinishedUpgradeArePassedOver() {
        Robolectric.setupActivity(Activity.class); // the top screen the read handler asks
        // Sets Upgrade to 1 and the listener to null, so the handler meets frames after an upgrade
        // whose listener has already been told and cleared.
        SppUtil.Upgrade = 1;
        SppUtil.listener = null;
        // Both frames go straight to the event observer with a null device; the test passes if
        // neither frame reaches the cleared listener or throws.
        SppUtil.eventObserver.onRead(null, Vci.frame(1, new byte[]{(byte) 0xED, 1}));
        SppUtil.eventObserver.onRead(null, Vci.frame(2, new byte[]{(byte) 0xFC, 1}));
        // Puts Upgrade back to 0, since the static outlives this test in the same JVM.
        SppUtil.Upgrade = 0;
    }
}
