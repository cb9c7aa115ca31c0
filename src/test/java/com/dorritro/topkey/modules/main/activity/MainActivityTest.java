/*
 * Covers the main screen after login: the tab bar and message badge, exit on back, unpacking the
 * tool files, offering a newer app, the VCI firmware update, opening an activity from a push
 * payload and uploading a zipped log. The firmware update is started by posting an EventBus
 * message. logIn, tap and inDialog are helpers shared with other tests. Backend settings a test
 * changes (app and VCI versions) are put back in finally blocks, and UserManager values are set
 * before use, because both outlive a test in one JVM.
 */
package com.dorritro.topkey.modules.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.login.activity.LoginActivity;
import com.dorritro.topkey.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.zip.ZipInputStream;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    public static final String PASSWORD = "Passw0rd1";

    /**
     * Seeds the account (if new) with a bound device, logs in on the login screen with the given
     * password and opens the main screen it starts.
     */
    public static MainActivity logIn(String email, String password) {
        // The bound device's serial is built from the e-mail, so each account gets its own. An
        // account made by an earlier call is reused as it stands.
        if (BackendServer.get().account(email) == null) {
            BackendServer.get().addAccount(email, AesHelper.encryptPass(password));
            BackendServer.get().bindDevice(email, "SN-" + email);
        }
        // a session an earlier test in this JVM left: the login screen would open the main screen at
        // once, and the login below a second one
        if (LMS.getInstance().isLogin()) LMS.getInstance().logout();
        LoginActivity login = Screens.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_select)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // Waiting for the login screen to finish ensures the main screen's start is queued before
        // Screens.next opens it.
        Screens.waitFor(login::isFinishing);
        return Screens.next();
    }

    /** Taps the view (ButterKnife takes one tap a turn) and returns the intent of the activity the app started. */
    public static Intent tap(View view) {
        view.performClick();
        Screens.idle(0);
        // Returns null when the tap started nothing; a returned intent is consumed from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The view with this id in the last shown dialog that holds one and is still showing. */
    public static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first and dismissed ones are skipped, so an id that several
        // dialogs reuse resolves to the one on top. The result is null when no showing dialog has
        // the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void tabsBadgeBackAndToolUnpacked() {
        MainActivity main = logIn("tabs@main.test", PASSWORD);
        View bar = main.findViewById(R.id.lt_botton); // message rows reuse its ids
        View badge = bar.findViewById(R.id.tv_message_count);
        // The badge turns visible only after the main screen has loaded, so the test waits for it
        // rather than asserting it.
        Screens.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        ViewPager pager = main.findViewById(R.id.viewpager);
        bar.findViewById(R.id.rl_message).performClick();
        Screens.idle(0); // ButterKnife drops a second tap in the same turn
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_message_bg).getVisibility());
        bar.findViewById(R.id.rl_my).performClick();
        Screens.idle(0);
        assertEquals(2, pager.getCurrentItem());
        bar.findViewById(R.id.rl_home).performClick();
        // No idle is needed before this tap, because the idle after the previous tap already let a
        // new tap through.
        assertEquals(0, pager.getCurrentItem());
        File sys = new File(main.getFilesDir(), "obdtool/obdtool/sys");
        // The tool ends up unpacked under files/obdtool/obdtool/sys, and publicpackage is set to
        // 1.0 once that is done.
        Screens.waitFor(() -> sys.isDirectory() && "1.0".equals(UserManager.get().getData("publicpackage")));
        // the server's app version (1) is the app's: no update offered
        assertNull(inDialog(R.id.tv_veision));

        // Back asks with the exit message, and its positive button finishes the screen.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerAppOfferedAndToolUnpackedAgainOnVersionChange() throws Exception {
        // An existing arm64-v8a folder and a stored publicpackage of 0.9 set up an older unpacked
        // tool. The wait at the end checks that it is unpacked again and marked 1.0.
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "obdtool/obdtool/sys/arm64-v8a");
        assertTrue(old.mkdirs());
        UserManager.get().savePublicPackage("0.9");
        // App version 2 on the server is newer than the app's 1, so the offer shows 2.0. The
        // finally block restores 1 for other tests.
        BackendServer.get().setAppVersion(2, "2.0");
        try {
            logIn("newer@main.test", PASSWORD);
            Screens.waitFor(() -> inDialog(R.id.tv_veision) != null);
            assertTrue(((TextView) inDialog(R.id.tv_veision)).getText().toString().endsWith(": 2.0"));
        } finally {
            BackendServer.get().setAppVersion(1, "1.0");
        }
        Screens.waitFor(() -> "1.0".equals(UserManager.get().getData("publicpackage")));
    }

    @Test
    public void vciFirmwareDownloadsOnlyWhenChosenAndAsksOnlyOnMobileData() {
        logIn("choose@main.test", PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The server offers firmware 1.20 while UserManager holds 1.10, so posting
        // MessageEvent(11) is expected to bring up the update offer.
        BackendServer.get().setVciVersion("1.20", "VCI firmware 1.2".getBytes(StandardCharsets.UTF_8));
        UserManager.get().saveVCIVerson("1.10"); // the VCI's own (an earlier test in this JVM may have saved 1.20)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network at start is kept so it can be restored. The test treats it as mobile
        // data, where the update asks before downloading.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        try {
            EventBus.getDefault().post(new MessageEvent(11));
            Screens.waitFor(() -> inDialog(R.id.tv_diss) != null);
            inDialog(R.id.tv_diss).performClick(); // Later
            Screens.idle(500);
            // Choosing later shows neither the data prompt nor the install button.
            assertNull(inDialog(R.id.text_view_ok));
            assertNull(inDialog(R.id.btn_install));

            EventBus.getDefault().post(new MessageEvent(11));
            Screens.waitFor(() -> inDialog(R.id.tv_update) != null);
            inDialog(R.id.tv_update).performClick();
            Screens.waitFor(() -> inDialog(R.id.text_view_no) != null);
            // Cancelling the mobile-data prompt stops the download, so no install button appears.
            inDialog(R.id.text_view_no).performClick(); // Cancel
            Screens.idle(500);
            assertNull(inDialog(R.id.btn_install));

            // With Wi-Fi active, the download starts without the text_view_ok prompt and reaches
            // the install button.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            EventBus.getDefault().post(new MessageEvent(11));
            Screens.waitFor(() -> inDialog(R.id.tv_update) != null);
            inDialog(R.id.tv_update).performClick();
            Screens.waitFor(() -> inDialog(R.id.btn_install) != null);
            assertNull(inDialog(R.id.text_view_ok));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(mobile);
            BackendServer.get().setVciVersion("1.10", "VCI firmware 1.10 (backend stand-in)\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void vciFirmwareAlreadyInstalledIsNotOfferedAgain() {
        MainActivity main = logIn("installed@main.test", PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        UserManager.get().saveVCIVerson("1.10"); // the server's latest, as the VCI reports it
        EventBus.getDefault().post(new MessageEvent(11));
        // Once versionNum on the main screen reads 1.10, equal to the stored VCI version, no
        // update dialog may appear within the next 500 ms.
        Screens.waitFor(() -> "1.10".equals(main.versionNum));
        Screens.idle(500);
        assertNull(inDialog(R.id.tv_update));
    }

    @Test
    public void pushPayloadOfTypeNineHandsItsValueOn() {
        logIn("nine@main.test", PASSWORD);
        // The message extra is a type 9 JSON payload whose content names a class to start and a
        // value to pass on as the value extra.
        Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("message",
                "{\"type\":9,\"content\":{\"platform\":0,\"pkg\":\"com.dorritro.topkey\",\"clazz\":\""
                        + AboutActivity.class.getName() + "\",\"value\":\"v9\"}}"));
        // The start happens during launch, so the intent is read without any further idle.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v9", opened.getStringExtra("value"));
    }

    @Test
    public void logUploadAndVciFirmwareOnEvents() throws Exception {
        String email = "events@main.test";
        MainActivity main = logIn(email, PASSWORD);
        File log = new File(main.getFilesDir(), "obdtool/obdtool/log/session.txt");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "engine log".getBytes(StandardCharsets.UTF_8));
        // Local user info is waited for first; the upload's submitUserName is expected to carry
        // the account's dorritroId.
        Screens.waitFor(() -> LMS.getInstance().getLocalUserInfo() != null);
        EventBus.getDefault().post(new MessageEvent(20009));
        // Lists the process's open file descriptors from /proc/self/fd, as found on Linux, to
        // check that the log file is not left open after zipping.
        for (File fd : new File("/proc/self/fd").listFiles()) { // the zipped log is closed again
            assertNotEquals(log.getCanonicalPath(), fd.getCanonicalPath());
        }
        Screens.waitFor(() -> BackendServer.get().uploads().stream().anyMatch(u -> email.equals(u.getString("owner"))));
        // The upload is picked by owner because other tests upload too. Its id fetches the stored
        // bytes, which are read as a zip whose first entry is the session file.
        JSONObject up = BackendServer.get().uploads().stream().filter(u -> email.equals(u.getString("owner"))).findFirst().get();
        assertEquals("InteractionLog.zip", up.getString("name"));
        assertEquals(BackendServer.get().account(email).getString("dorritroId"), up.getJSONObject("fields").getString("submitUserName"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(BackendServer.get().file(up.getString("id"))))) {
            assertTrue(zip.getNextEntry().getName().endsWith("session.txt"));
        }

        byte[] firmware = "VCI firmware 1.2".getBytes(StandardCharsets.UTF_8);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        BackendServer.get().setVciVersion("1.20", firmware);
        try {
            EventBus.getDefault().post(new MessageEvent(11));
            Screens.waitFor(() -> inDialog(R.id.tv_update) != null);
            inDialog(R.id.tv_update).performClick();
            Screens.waitFor(() -> inDialog(R.id.text_view_ok) != null); // on mobile data: asked first
            inDialog(R.id.text_view_ok).performClick();
            // The install button must be present and also visible, which marks the download as
            // finished.
            Screens.waitFor(() -> inDialog(R.id.btn_install) != null && inDialog(R.id.btn_install).getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.get().setVciVersion("1.10", "VCI firmware 1.10 (backend stand-in)\n".getBytes(StandardCharsets.UTF_8));
        }
        // After the download, progress reads 100%, and
        // download/vci_firmware_1.20.bin/TopKey_app.bin holds exactly the bytes the server sent.
        assertEquals("100%", ((TextView) inDialog(R.id.tv_progress)).getText().toString());
        assertArrayEquals(firmware, Files.readAllBytes(Paths.get(main.getFilesDir().getPath(), "download", "vci_firmware_1.20.bin", "TopKey_app.bin")));
        inDialog(R.id.btn_install).performClick();
        // Installing is expected to store 1.20 under verson.
        assertEquals("1.20", UserManager.get().getData("verson"));
    }
}
