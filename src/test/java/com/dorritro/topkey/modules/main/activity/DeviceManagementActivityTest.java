/*
 * Tests connecting a VCI from the device list, and holds the helpers that the other main-screen
 * test classes import. Those helpers create a VCI with a serial of its own, log in through the
 * login screen, wait for started activities, switch location, and reach the list's adapter and
 * connect button. The usual path is to log in, open device management, tap connect, answer the
 * location settings request when location is off, then wait for key matching to start. The SDK
 * session, UserManager, BTM and DialogUtils keep their state between tests in one JVM, so the
 * helpers reset what they rely on.
 */
package com.dorritro.topkey.modules.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.tool.BTM;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.modules.main.adapter.UserDeviceAdapter;
import com.dorritro.topkey.utils.DialogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest {
    /**
     * Added to each generated serial, so two serials made from the same nanoTime reading still
     * differ.
     */
    private static int count;

    /**
     * A link's handshake posts event 100002 from its own thread 3 s after the VCI's OK; waiting
     * here keeps it out of the next test, whose home screen would open key matching on it.
     */
    @After
    public void letTheLastHandshakeEnd() throws InterruptedException {
        Thread.sleep(3500);
    }

    /** A switched-on VCI with a serial number of its own (bound to the account when bound). */
    public static Vci vci() {
        // The remainder keeps the number to at most 12 digits, and %012d pads it with zeros, so 42
        // gives KP000000000042.
        return Vci.install(String.format("KP%012d", System.nanoTime() % 1000000000000L + count++));
    }

    /** Logs in through the login screen as a new account (with the VCI bound or not); the screen the app opens. */
    public static <T extends Activity> T login(Vci vci, boolean bound) {
        Application app = RuntimeEnvironment.getApplication();
        // Location and Bluetooth permissions are granted up front, so connecting does not stop at
        // a permission request; the media permissions are granted as well.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        location(true);
        // A fresh e-mail on each call keeps accounts, and the devices bound to them, apart across
        // tests.
        String email = "vci" + System.nanoTime() + "@example.com";
        BackendServer.get().addAccount(email, AesHelper.encryptPass("secret123"));
        // The device is always registered on the backend, and bound only decides whether it is
        // tied to this account. Unbound, the app opens StartDeviceManagementActivity, as
        // BindDeviceActivityTest expects.
        BackendServer.get().addDevice(vci.serial, vci.production, BackendServer.DEVICE_NAME, "VCI");
        if (bound) BackendServer.get().bindDevice(email, vci.serial);
        // a session an earlier test in this JVM left
        if (LMS.getInstance().isLogin()) LMS.getInstance().logout();
        LoginActivity login = Screens.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        CheckBox agree = login.findViewById(R.id.cb_select);
        agree.setChecked(false); // (ticked from an earlier test's settings, it does not count)
        agree.setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return nextScreen();
    }

    public static <T extends Activity> T nextScreen() {
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
        // Screens.next can still open the activity it names.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screens.next();
    }

    /** Waits for the app to start an activity of this class (without opening it). */
    public static void waitForStart(Class<?> type) {
        Screens.waitFor(() -> {
            // Each poll consumes one started intent, and starts of other classes are dropped along
            // the way. Only a start of the wanted class ends the wait.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
    }

    static void location(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched together. With both off, tapping connect opens the location
        // settings screen for a result, as the tests below show.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    static UserDeviceAdapter rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // The adapter fills from the server's reply, so the wait ends once it has a row. The cast
        // requires the list to use UserDeviceAdapter.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return (UserDeviceAdapter) list.getAdapter();
    }

    static void tapConnect(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Waits for a laid-out child rather than for adapter items, because the tap needs a view.
        // It always taps the first row.
        Screens.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tv_connect).performClick();
    }

    /** Logs in with the VCI bound and connects it from device management (on to key matching); the main screen. */
    public static MainActivity connected(Vci vci) {
        MainActivity main = login(vci, true);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        tapConnect(dm);
        waitForStart(com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity.class);
        // A 10 ms idle after key matching starts lets work posted alongside it run before the
        // caller goes on.
        Screens.idle(10);
        return main;
    }

    @Test
    public void connectsTheListedVciThenKeyMatchingAndDisconnects() {
        Vci vci = vci();
        vci.vciVersion = "1.07";
        MainActivity main = login(vci, true);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        assertEquals(vci.serial, rows(dm).getData().get(0).getSn());

        location(false);
        tapConnect(dm);
        // With location off, the tap starts the location source settings for a result instead of
        // connecting. Feeding RESULT_OK back after location is switched on lets the connection go
        // ahead.
        Intent settings = shadowOf(dm).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        location(true);
        shadowOf(dm).receiveResult(settings, Activity.RESULT_OK, null);

        waitForStart(com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity.class);
        // getConnect reads 2 for a connected row and 1 after the tv_clone tap disconnects it, as
        // the asserts around that tap show.
        assertEquals(2, rows(dm).getData().get(0).getConnect());
        assertTrue(dm.isFinishing());
        // Once linked, the VCI's serial, version and production value are stored in UserManager
        // under sn, verson and randomCode. vol arrives later, so it is waited for rather than
        // asserted.
        assertEquals(vci.serial, UserManager.get().getData("sn"));
        assertEquals("1.07", UserManager.get().getData("verson"));
        assertEquals(vci.production, UserManager.get().getData("randomCode"));
        Screens.waitFor(() -> "12.34V".equals(UserManager.get().getData("vol")));

        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity again = Screens.next();
        assertEquals(2, rows(again).getData().get(0).getConnect());
        // On a connected row, tv_clone ends the link: BTM reports no connection, the row returns
        // to 1, and the VCI has counted exactly one connection.
        again.findViewById(R.id.tv_clone).performClick();
        Screens.waitFor(() -> !BTM.isConnected());
        assertEquals(1, rows(again).getData().get(0).getConnect());
        assertEquals(1, vci.connections);
        Screens.idle(10);
        again.findViewById(R.id.rl_add_device).performClick();
        waitForStart(BindDeviceActivity.class);
    }

    @Test
    public void theTappedVciIsConnectedAfterLocationAndARetriedLinkOutlastsTheFirstTimeout() {
        String other = String.format("KP%012d", System.nanoTime() % 1000000000000L + count++);
        BackendServer.get().addDevice(other, "1", BackendServer.DEVICE_NAME, "VCI"); // listed first
        Vci vci = vci();
        // The test expects refuse to fall from 7 to 0 by the time the failure toast shows, which
        // is how it tells that the tapped VCI was the one tried.
        vci.refuse = 7;
        MainActivity main = login(vci, true);
        BackendServer.get().bindDevice(LMS.getInstance().getLoginName(), other);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        RecyclerView list = dm.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertEquals(vci.serial, rows(dm).getData().get(1).getSn());

        location(false);
        list.getChildAt(1).findViewById(R.id.tv_connect).performClick();
        Intent settings = shadowOf(dm).getNextStartedActivityForResult().intent;
        location(true);
        shadowOf(dm).receiveResult(settings, Activity.RESULT_OK, null);
        Screens.waitFor(() -> dm.getString(R.string.connection_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, vci.refuse); // the tapped VCI was tried

        Screens.idle(10);
        list.getChildAt(1).findViewById(R.id.tv_connect).performClick();
        waitForStart(com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity.class);
        assertEquals(vci.serial, UserManager.get().getData("sn"));
        // The test asserts that the link made by the retry is still up after 61000 ms, past the
        // timeout started by the first attempt.
        Screens.idle(61000);
        assertTrue(BTM.isConnected());
    }

    @Test
    public void aLinkMadeAfterTheTimeoutClosedTheDialogStillOpensKeyMatching() {
        Vci vci = vci();
        MainActivity main = login(vci, true);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        tapConnect(dm);
        // Clearing the field before the link arrives checks that opening key matching does not
        // depend on the dialog still existing.
        DialogUtils.mkAlertbt_stDialog = null; // as the timeout's onFinish leaves it
        waitForStart(com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity.class);
        assertEquals(2, rows(dm).getData().get(0).getConnect());
    }

    @Test
    public void firstLoginListRetriedLinkOutlastsTheFirstTimeout() {
        Vci vci = vci();
        vci.refuse = 7;
        login(vci, true);
        // Launched directly after a bound login, so the first-login device list is tested with a
        // VCI it can connect to.
        StartDeviceManagementActivity start = Screens.launch(StartDeviceManagementActivity.class);
        tapConnect(start);
        Screens.waitFor(() -> start.getString(R.string.connection_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, vci.refuse);

        Screens.idle(10);
        tapConnect(start);
        waitForStart(com.dorritro.topkey.modules.keymatch.activity.KeyMatchNewActivity.class);
        Screens.idle(61000);
        assertTrue(BTM.isConnected());
    }

    @Test
    public void sixFailedConnectionsGiveTheirMessage() {
        Vci vci = vci();
        vci.refuse = 7;
        MainActivity main = login(vci, true);
        main.findViewById(R.id.lt_device_management).performClick();
        DeviceManagementActivity dm = Screens.next();
        tapConnect(dm);
        Screens.waitFor(() -> dm.getString(R.string.connection_failed).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refused attempts the app shows the failure toast, with no link up and no
        // connection counted by the VCI.
        assertFalse(BTM.isConnected());
        assertEquals(0, vci.connections);
        assertEquals(0, vci.refuse);
    }
}
