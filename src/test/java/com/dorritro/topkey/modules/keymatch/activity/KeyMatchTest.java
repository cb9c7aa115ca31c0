/*
 * Robolectric tests of the key-matching screens: the package list, its detail screen, download and
 * unpacking, and a full engine session driven box by box. Each test logs in a new account with a
 * bound VCI on BackendServer, then opens the list with openList. row returns null until the
 * RecyclerView has laid out the named package, so every step waits on it. install taps download,
 * accepts the mobile-data prompt and waits for the match button. The session helpers box, tap and
 * tapItem all act on session.uiFragment, so each tap must follow a box call that proved the
 * expected fragment is showing.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.CPUUtils;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.keymatch.tool.SoDataTool;
import com.dorritro.topkey.modules.main.activity.DeviceManagementActivityTest;
import com.dorritro.topkey.so.SoService;
import com.dorritro.topkey.utils.PinyinComparatorCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Arrays;

import start.Screens;
import stub.backend.BackendServer;
import stub.vci.Vci;

@RunWith(RobolectricTestRunner.class)
public class KeyMatchTest {

    /**
     * Display name of the package most tests act on; row matches it exactly against
     * text_view_name.
     */
    static final String IMMO = "Immobilizer 01-02";

    /** An account with a bound VCI, logged in through the account SDK as the login screen does. */
    static void login() {
        // nanoTime suffixes give each call a new address and serial, so accounts left on
        // BackendServer by earlier tests never clash with this one.
        String email = "key" + System.nanoTime() + "@example.com";
        String sn = "TK" + System.nanoTime();
        BackendServer.get().addAccount(email, AesHelper.encryptPass("Secret123"));
        BackendServer.get().addDevice(sn, "1234", BackendServer.DEVICE_NAME, "VCI");
        BackendServer.get().bindDevice(email, sn);
        // The serial is stored locally as well as bound on the server; the two empty strings are
        // passed as they stand.
        UserManager.get().saveSn(sn, "", "");
        boolean[] done = new boolean[1];
        // Only code 2000 sets the flag; any other result leaves it false, so the wait below ends
        // in an AssertionError instead of the test going on logged out.
        LMS.getInstance().login(email, "Secret123", true, bean -> done[0] = bean.code == 2000);
        Screens.waitFor(() -> done[0]);
    }

    /**
     * Joins the text of every visible TextView under view, depth first, each followed by '|'; a
     * row with visible texts 'Key 2' and 'Empty' gives 'Key 2|Empty|'. A hidden TextView adds
     * nothing, but a hidden ViewGroup is still walked, so its visible children still count.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test in the loop condition ends the walk at once for a view that is
        // neither a TextView nor a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The package row of this name on the list, or null while the list is loading. */
    static View row(Activity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Only laid-out children are searched, so a package scrolled off screen reads as absent; a
        // null list, before the layout exists, also gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Exact match on the name field; the cast expects every child of the list to have a
            // text_view_name TextView.
            if (name.equals(((TextView) row.findViewById(R.id.text_view_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    static KeyMatchNewActivity openList() {
        login();
        KeyMatchNewActivity screen = Screens.launch(KeyMatchNewActivity.class);
        // Waiting for the IMMO row makes sure the package list has loaded before any test acts on
        // it.
        Screens.waitFor(() -> row(screen, IMMO) != null);
        return screen;
    }

    /** Agrees to download over mobile data in the prompt the app shows. */
    static void agreeToMobileData() {
        // An older dialog without an OK button does not satisfy the wait; only the newest dialog
        // is looked at.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_view_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_ok).performClick();
    }

    static void install(KeyMatchNewActivity screen, String name) {
        // Throws NullPointerException if the row is not laid out, so callers wait for the row
        // first.
        row(screen, name).findViewById(R.id.button_download).performClick();
        agreeToMobileData();
        // The row is looked up afresh on every poll instead of being held, so a row view that was
        // rebound is still found; a visible match button marks the install as done.
        Screens.waitFor(() -> row(screen, name) != null
                && row(screen, name).findViewById(R.id.button_match).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listShowsThePackagesOfTheDevice() {
        KeyMatchNewActivity screen = openList();
        View immo = row(screen, IMMO);
        // Version and instructions are joined with '|' so that one assertion checks both fields.
        assertEquals("1.0.2|Instructions for Immobilizer 01-02 1.0.2.|", ((TextView) immo.findViewById(R.id.text_view_version_end_2)).getText()
                + "|" + ((TextView) immo.findViewById(R.id.text_view_instructions_content)).getText() + "|");
        // Not installed yet: download is shown and match is hidden.
        assertEquals(View.VISIBLE, immo.findViewById(R.id.button_download).getVisibility());
        assertEquals(View.GONE, immo.findViewById(R.id.button_match).getVisibility());
        assertTrue(row(screen, "Key diagnosis 05") != null);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The last package is not laid out at first. Scrolling to the final position and idling
        // lets the RecyclerView bind it before row looks.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idle(100);
        assertTrue(row(screen, "VCI firmware") != null);
    }

    /** Two package names that start with the same sign ('#' first, '@' last) sort the same way round either way. */
    @Test
    public void packageNamesOfOneLeadingSignCompareConsistently() {
        // RecordsListBean is an inner class, so it needs an enclosing SoftwarePackageBean
        // instance.
        SoftwarePackageBean bean = new SoftwarePackageBean();
        for (String sign : new String[]{"#", "@"}) {
            SoftwarePackageBean.RecordsListBean a = bean.new RecordsListBean();
            SoftwarePackageBean.RecordsListBean b = bean.new RecordsListBean();
            a.setSoftName(sign + "Immobilizer");
            b.setSoftName(sign + "Key");
            // Antisymmetry check: if compare(a, b) has signum -1, then compare(b, a) must have
            // signum 1, and two equal names must give 0 both ways.
            assertEquals(-Integer.signum(new PinyinComparatorCity().compare(a, b)),
                    Integer.signum(new PinyinComparatorCity().compare(b, a)));
        }
    }

    @Test
    public void downloadUnpacksThePackageAndTheRowShowsItInstalled() {
        KeyMatchNewActivity screen = openList();
        install(screen, IMMO);
        View immo = row(screen, IMMO);
        assertEquals("1.0.2", ((TextView) immo.findViewById(R.id.text_view_version_end)).getText().toString());
        assertEquals(View.GONE, immo.findViewById(R.id.button_download).getVisibility());
        // The package unpacks to this path under the app's files dir, and lib holds one folder per
        // ABI.
        File lib = new File(screen.getFilesDir(), "obdtool/obdtool/immo/e01_02/lib");
        // getCpuABI picks among the ABI folders actually unpacked, so the check follows whichever
        // one it chooses on this runtime.
        assertTrue(new File(lib, CPUUtils.getCpuABI(Arrays.asList(lib.list())) + "/libobd.so").isFile());
        // SP records the download twice: as a file-id flag keyed with the SKU- prefix, and as a
        // version keyed without it. The false argument is passed as it stands.
        assertTrue(SP.get(screen).getFileId("SKU-TK_KEY_IMMO_01_02_PKG", false));
        assertEquals("1.0.2", SP.get(screen).getVersionNum("TK_KEY_IMMO_01_02_PKG"));
    }

    @Test
    public void moreShowsTheDetailsAndDownloads() {
        KeyMatchNewActivity list = openList();
        row(list, "Key diagnosis 05").findViewById(R.id.text_view_more).performClick();
        // Screens.next gives the activity that the click started.
        KeyMatchSoMoreActivity more = Screens.next();
        String shown = texts(more.getWindow().getDecorView());
        // Passing shown as the message prints the whole screen's text when the check fails.
        assertTrue(shown, shown.contains("Key diagnosis 05|") && shown.contains("Instructions for Key diagnosis 05 2.1.0."));
        more.findViewById(R.id.text_view_download).performClick();
        agreeToMobileData();
        // The download from the detail screen ends asynchronously; the stored version reaching
        // 2.1.0 is the signal to go on.
        Screens.waitFor(() -> "2.1.0".equals(SP.get(more).getVersionNum("TK_DIAG_05_PKG")));
        assertTrue(SP.get(more).getFileId("SKU-TK_DIAG_05_PKG", false));
        assertTrue(new File(more.getFilesDir(), "obdtool/obdtool/diag/e05/lib").isDirectory());
    }

    /** Waits for the box of this type to show a text containing what, on the session screen. */
    static String box(KeyMatchSoActivity session, int action, String what) {
        try {
            Screens.waitFor(() -> session.uiFragment != null && session.uiFragment.getAction() == action
                    && session.uiFragment.getView() != null && texts(session.uiFragment.getView()).contains(what));
        } catch (AssertionError e) {
            throw new AssertionError("box " + action + " with " + what + ": " + texts(session.getWindow().getDecorView()));
        }
        // Lets the looper run briefly so that the text returned belongs to the settled box.
        Screens.idle(100);
        return texts(session.uiFragment.getView());
    }

    static void tap(KeyMatchSoActivity session, int id) {
        // Acts on whichever fragment is current; the id is only right if a box call has just
        // confirmed the expected box.
        session.uiFragment.getView().findViewById(id).performClick();
        Screens.idle(0);
    }

    /** Taps the item of a list in the box that shows this text (its check box, if it has one). */
    static void tapItem(KeyMatchSoActivity session, String text) {
        // As in row, only laid-out items are searched.
        RecyclerView list = session.uiFragment.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                View check = list.getChildAt(i).findViewById(R.id.cb_check);
                (check != null ? check : list.getChildAt(i)).performClick();
                Screens.idle(0);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + texts(list));
    }

    @Test
    public void sessionWalksEveryBoxOfTheEngine() throws Exception {
        // logged in with the VCI bound and connected from device management, which opens key matching
        Vci vci = DeviceManagementActivityTest.vci();
        DeviceManagementActivityTest.connected(vci);
        // the handshake ends with FD: it is done before the engine's own frames go to the VCI
        Screens.waitFor(() -> vci.received.stream().anyMatch(data -> data[0] == (byte) 0xFD));
        // the VCI's handshake answers reach BTM before the engine sent it anything: no observer fails
        assertEquals(0, ShadowLog.getLogsForTag("BluetoothManager2").size());
        // The list is launched directly, not through openList, because openList would log in a
        // different account than the one the VCI is bound to.
        KeyMatchNewActivity list = Screens.launch(KeyMatchNewActivity.class);
        Screens.waitFor(() -> row(list, IMMO) != null);
        install(list, IMMO);
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService to SoService now gets this binder, so the session screen talks to a
        // SoService instance created in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoService.class),
                Robolectric.buildService(SoService.class).create().get().onBind(null));

        row(list, IMMO).findViewById(R.id.button_match).performClick();
        // peek leaves the started intent in place, so Screens.next can still take the session
        // screen.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        KeyMatchSoActivity s = Screens.next();
        // The first box lists Message box, Progress and Input; choosing Message box runs the
        // scripted chain of boxes that follows.
        box(s, 5, "Message box|Progress|Input|");
        tapItem(s, "Message box");
        box(s, 1, "Switch the ignition on");
        tap(s, R.id.ok_button);
        box(s, 2, "Reading the immobiliser");
        tap(s, R.id.ok_button);
        box(s, 3, "Enter the PIN code");
        View ok = s.uiFragment.getView().findViewById(R.id.ok_button);
        assertFalse(ok.isEnabled()); // nothing typed yet
        tap(s, R.id.btn_1);
        assertTrue(ok.isEnabled());
        // Keys 2, A and 4 complete the entry 1-2-A-4 and OK submits it; the next box echoes it as
        // 12A4.
        for (int key : new int[]{R.id.btn_2, R.id.btn_A, R.id.btn_4, R.id.ok_button}) {
            tap(s, key);
        }
        box(s, 4, "PIN entered: 12A4");
        tap(s, R.id.ok_button);
        box(s, 6, "Key 2|Empty|");
        tapItem(s, "State"); // the header row is no line to choose
        tapItem(s, "Key 2");
        box(s, 7, "List line chosen: 1|KEY-SESSION-0001|");
        tap(s, R.id.ok_button);
        box(s, 16, "CAN 500k|Found|K-line|Not found|");
        tap(s, R.id.ok_button);
        box(s, 17, "Key 3");
        // Key 1 and Key 3 are checked; the following box reports them as 0 2, their zero-based
        // positions in that list.
        tapItem(s, "Key 1");
        tapItem(s, "Key 3");
        tap(s, R.id.btn_confirm);
        box(s, 18, "Chosen keys||0 2|");
        tap(s, R.id.ok_button);
        box(s, 19, "B1000|Immobiliser fault|Current|");
        tap(s, R.id.ok_button);
        box(s, 20, "Test lights");
        // The action-test buttons sit in ll_actiontest_button; the second child starts the test
        // whose VCI exchange follows.
        ViewGroup tests = s.uiFragment.getView().findViewById(R.id.ll_actiontest_button);
        tests.getChildAt(1).performClick();

        // msgtype 300: the engine's command goes through BTM to the VCI in a frame, the VCI's answer
        // (its data echoed, command | 0x40) comes back to the engine
        box(s, 1, "VCI answered: 50 01 02");
        tap(s, R.id.ok_button);

        // msgtype 500: the engine's data goes to the server, its result back to the engine
        box(s, 1, "Server answered: ED CB A9 87");
        tap(s, R.id.ok_button);
        box(s, 5, "Message box");
        tap(s, R.id.return_button);
        // Return ends the session, and the activity finishing is the signal.
        Screens.waitFor(s::isFinishing);

        // another package's engine can't be loaded beside this one: its process is ended (KILL_SO)
        SoDataTool.getInstance(app).bindService(CardNewFragment.getResPath(app), "obdtool/diag/e05/lib", "other");
        Screens.waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
