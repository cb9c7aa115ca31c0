/*
 * Robolectric tests of the VCI firmware OTA against the stub VCI from
 * DeviceManagementActivityTest. One test starts from the main screen and follows the upgrade
 * through to key matching. The other calls FscOtaCentralApiImp directly and forces both failure
 * paths. The stub's fields set up each case: firmware, refuse, connections.
 */
package com.brinovia.ota;

import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.connected;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.vci;
import static com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import start.Screens;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class FscOtaCentralApiImpTest {

    /** Key matching on a VCI of older firmware than the app's .dfu asset: OTA in its boot loader, then reconnected. */
    @Test
    public void olderVciFirmwareUpgradedFromTheAssetThenReconnected() {
        Vci vci = vci();
        vci.firmware = "V0.90";
        MainActivity main = connected(vci);
        // The saved version drops the dot: "V0.90" is stored as "V090".
        assertEquals("V090", UserManager.get().getData("firmwareversion"));
        // Key matching is clicked only after MainActivity allows clicks.
        Screens.waitFor(() -> MainActivity.isClick);
        main.findViewById(R.id.lt_key_matching).performClick();
        Screens.waitFor(() -> "V1.00".equals(vci.firmware));
        waitForStart(KeyMatchNewActivity.class);
        // Waits until the stub has counted four links and the saved version reads V100.
        Screens.waitFor(() -> vci.connections == 4 && "V100".equals(UserManager.get().getData("firmwareversion")));
        assertTrue(BTM.isConnected());
    }

    /** A VCI that refuses the first link, and a write that fails during the transfer, both end in upgradeFail. */
    @Test
    public void refusedLinkAndFailedTransferReportTheFailure() throws Exception {
        Vci vci = vci();
        byte[] dfu;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("vci_firmware_V100.dfu")) {
            dfu = in.readAllBytes();
        }
        // The instance is cast to its implementation so the test can reach outputStream.
        FscOtaCentralApiImp ota = (FscOtaCentralApiImp) FscOtaCentralApiImp.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(ota.initialize());
        AtomicInteger fails = new AtomicInteger();
        FscOtaCentralCallbacks callbacks = new FscOtaCentralCallbacks() {
            @Override
            public void upgradeSuccess() {
            }

            @Override
            public void upgradeProgress(int progress) {
                try {
                    // Closing the stream at the first progress report makes the next block's write
                    // throw, which must end in upgradeFail.
                    ota.outputStream.close(); // the next block's write fails
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void upgradeFail() {
                fails.incrementAndGet();
            }
        };
        // The stub refuses one link attempt.
        vci.refuse = 1;
        ota.startUpgrade(vci.address, dfu, callbacks);
        // The refusal is reported before startUpgrade returns, so the count is checked without
        // waiting.
        assertEquals(1, fails.get());
        ota.startUpgrade(vci.address, dfu, callbacks);
        // The transfer failure arrives later, so the test waits for the second report.
        Screens.waitFor(() -> fails.get() == 2);
    }
}
