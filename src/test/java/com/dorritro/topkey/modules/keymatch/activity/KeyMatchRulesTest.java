/*
 * Checks the rules around key-matching software packages: where an engine file must lie for a
 * package to count as installed, which ABI's engine is picked, how screens cope with packages
 * missing details, how a reused row and the older card lists show match and download, and which
 * box fragment each UI action gets. pkg and unpack build a package and an empty engine file on
 * disk, ui builds an engine UI message, and card and oldList put a package into the older list
 * fragments hosted in KeyMatchActivity.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.CPUUtils;
import com.dorritro.SoSendData;
import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.main.model.CardDataBean;
import com.dorritro.topkey.modules.main.model.CardTypeBean;
import com.dorritro.topkey.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KeyMatchRulesTest {

    /**
     * The sku carries System.nanoTime, so the SP flag set for one package never marks another with
     * the same soft code.
     */
    static SoftwarePackageBean.RecordsListBean pkg(String softCode) {
        SoftwarePackageBean.RecordsListBean p = new SoftwarePackageBean().new RecordsListBean();
        p.setSoftCode(softCode);
        p.setSku("SKU-" + softCode + "-" + System.nanoTime());
        return p;
    }

    /**
     * Writes an empty libobd.so under the resource path at soDir/abi; only its presence matters,
     * and createNewFile fails the test if the file already exists.
     */
    static void unpack(Context context, String soDir, String abi) throws Exception {
        File so = new File(CardNewFragment.getResPath(context), soDir + "/" + abi + "/libobd.so");
        so.getParentFile().mkdirs();
        assertTrue(so.createNewFile());
    }

    @Test
    public void packagePathsAndTheInstalledCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String res = CardNewFragment.getResPath(context);
        // six parts: immo/e<4th>_<5th>; four parts: diag/e<3rd>; the engine only counts with its SP flag
        SoftwarePackageBean.RecordsListBean immo = pkg("AB_CD_IMMO_07_08_PKG");
        // The folder check needs only the engine file, while hasDownload also needs the SP flag
        // stored under the package's sku.
        assertFalse(CardNewFragment.hasSoFolder(context, immo));
        unpack(context, "obdtool/immo/e07_08/lib", "armeabi-v7a");
        assertTrue(CardNewFragment.hasSoFolder(context, immo));
        assertFalse(CardNewFragment.hasDownload(context, immo));
        SP.get(context).setFileId(immo.getSku(), true);
        assertTrue(CardNewFragment.hasDownload(context, immo));
        SoftwarePackageBean.RecordsListBean diag = pkg("AB_DIAG_09_PKG");
        unpack(context, "obdtool/diag/e09/lib", "armeabi-v7a");
        SP.get(context).setFileId(diag.getSku(), true);
        assertTrue(CardNewFragment.hasDownload(context, diag));
        // This five-part code fits neither shape and its new sku has no flag, so it is not
        // downloaded even though e07_08 holds an engine.
        assertFalse(CardNewFragment.hasDownload(context, pkg("AB_IMMO_07_08_PKG")));
        // the engine of the ABI the device runs, else armeabi-v7a; no folder, no path
        unpack(context, "obdtool/diag/e10/lib", "arm64-v8a");
        unpack(context, "obdtool/diag/e10/lib", "x86_64");
        // The expected ABI comes from CPUUtils over the two folders present, so the assertion
        // holds on whichever one the host picks.
        String abi = CPUUtils.getCpuABI(Arrays.asList("arm64-v8a", "x86_64"));
        assertEquals(res + "/obdtool/diag/e10/lib/" + abi + "/libobd.so", SoSendData.getSoPath(res, "obdtool/diag/e10/lib"));
        // Only a mips engine exists, yet the armeabi-v7a path is returned: the fallback path is
        // not checked for a file.
        unpack(context, "obdtool/diag/e11/lib", "mips");
        assertEquals(res + "/obdtool/diag/e11/lib/armeabi-v7a/libobd.so", SoSendData.getSoPath(res, "obdtool/diag/e11/lib"));
        assertNull(SoSendData.getSoPath(res, "obdtool/diag/e12/lib"));
    }

    @Test
    public void partialDetailsAndForeignCardsDoNotBreakTheScreens() {
        // The package is added without otherExplain, so its instructions text must fall back to
        // empty.
        BackendServer.get().addPackage("TK_KEY_IMMO_03_04_PKG", "Immobilizer 03-04", "1.0.0", 0).remove("otherExplain");
        KeyMatchNewActivity list = KeyMatchTest.openList();
        Screens.waitFor(() -> KeyMatchTest.row(list, "Immobilizer 03-04") != null);
        View row = KeyMatchTest.row(list, "Immobilizer 03-04");
        assertEquals("", ((TextView) row.findViewById(R.id.text_view_instructions_content)).getText().toString());
        row.findViewById(R.id.text_view_more).performClick();
        KeyMatchSoMoreActivity more = Screens.next();
        assertEquals("Immobilizer 03-04", more.text_view_name.getText().toString());
        // the old list's card is no package: the details screen stays empty
        Intent old = new Intent(more, KeyMatchSoMoreActivity.class).putExtra(KeyMatchSoMoreActivity.KEY_DATA, new CardTypeBean(new ArrayList<>()));
        assertEquals("", ((KeyMatchSoMoreActivity) Screens.launch(old)).text_view_name.getText().toString());
    }

    @Test
    public void aRowShownAgainForAnInstalledPackageShowsMatchOnly() throws Exception {
        // With no otherExplain or softConfig, the engine unpacked, the flag set on its sku and the
        // noted version equal to the served 1.0.0, this package counts as installed and current.
        JSONObject p = BackendServer.get().addPackage("TK_KEY_IMMO_05_06_PKG", "Immobilizer 05-06", "1.0.0", 0);
        p.remove("otherExplain");
        p.remove("softConfig");
        Context context = RuntimeEnvironment.getApplication();
        unpack(context, "obdtool/immo/e05_06/lib", "armeabi-v7a");
        SP.get(context).setFileId("SKU-TK_KEY_IMMO_05_06_PKG", true);
        SP.get(context).setVersionNum("TK_KEY_IMMO_05_06_PKG", "1.0.0");
        KeyMatchNewActivity list = KeyMatchTest.openList();
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        CardNewFragment.CardAdapter adapter = (CardNewFragment.CardAdapter) rows.getAdapter();
        int installed = 0;
        while (!"Immobilizer 05-06".equals(adapter.cardTypeBeanList.get(installed).getSoftName())) installed++;
        // the row of a package not installed (download, no match) is bound to the installed one
        View row = KeyMatchTest.row(list, KeyMatchTest.IMMO);
        // Rebinding a holder that showed download to the installed position must hide download and
        // show match, so binding has to set both visibilities rather than keep the row's old
        // state.
        adapter.bindViewHolder((CardNewFragment.CardHolder) rows.getChildViewHolder(row), installed);
        assertEquals(View.GONE, row.findViewById(R.id.button_download).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_match).getVisibility());
    }

    /** A package as a card of the old lists: its latest version, none installed. */
    static CardTypeBean card(JSONObject p, String filePath) {
        // The same CardDataBean serves as both list entries, with the package's name, soft code
        // and fileId and the given engine path.
        CardDataBean latest = new CardDataBean();
        latest.setName(p.getString("softName"));
        latest.setAliasName(p.getString("softCode"));
        latest.setFileId(p.getString("fileId"));
        latest.setFilePath(filePath);
        latest.setVersionNum("1.0.0");
        latest.setVersionName("1.0.0");
        return new CardTypeBean(Arrays.asList(latest, latest));
    }

    /** The old list screen (KeyMatchActivity) with this list fragment in it; the row of its card. */
    static View oldList(Fragment cards) {
        // Waits for KeyMatchActivity's own fragment in fl_key_match, then replaces it with cards
        // and, after a short idle, returns the first row of their list.
        KeyMatchActivity screen = Screens.launch(KeyMatchActivity.class);
        Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_key_match) != null);
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.fl_key_match, cards).commitNow();
        Screens.idle(100);
        return ((RecyclerView) cards.getView().findViewById(R.id.mRecyclerView)).getChildAt(0);
    }

    @Test
    public void oldListsMatchAndDownloadAPackageWithNoInstalledVersion() throws Exception {
        KeyMatchTest.login();
        Context context = RuntimeEnvironment.getApplication();
        // engine unpacked and a version noted, but no version installed: match shows (a package of
        // another type, not on the device list)
        JSONObject p = BackendServer.get().addPackage("TK_KEY_09_10_IMMO_A_B_C_PKG", "Immobilizer 09-10", "1.0.0", 2);
        CardTypeBean card = card(p, "obdtool/immo/e09_10/lib");
        unpack(context, "obdtool/immo/e09_10/lib", "armeabi-v7a");
        // The noted 0.9.0 differs from the served 1.0.0, and both older list fragments are
        // checked.
        SP.get(context).setVersionNum("TK_KEY_09_10_IMMO_A_B_C_PKG", "0.9.0");
        for (Fragment cards : new Fragment[]{CardFragment.newCardFragment(Arrays.asList(card)),
                CardFilePathFragment.newCardFragment(Arrays.asList(card))}) {
            View match = oldList(cards).findViewById(R.id.button_match);
            assertEquals(View.VISIBLE, match.getVisibility());
            match.performClick(); // no VCI connected: the app asks for one
        }

        // the list is left while the download runs (the server holds it back till then)
        CardFilePathFragment cards = CardFilePathFragment.newCardFragment(Arrays.asList(card));
        oldList(cards).findViewById(R.id.button_download).performClick();
        // While this test holds the BackendServer monitor, the mobile-data prompt is agreed to and
        // the fragment removed, so the download can finish only after the list is gone; the fileId
        // flag shows that it was still recorded.
        synchronized (BackendServer.get()) {
            KeyMatchTest.agreeToMobileData();
            cards.getParentFragmentManager().beginTransaction().remove(cards).commitNow();
        }
        Screens.waitFor(() -> !DialogUtils.mkAlertbt_stDialog.isShowing());
        assertTrue(SP.get(context).getFileId(p.getString("fileId"), false));
    }

    /**
     * The menu and the checkbox menu get the same lines, ui_userline picks a line and ui_btns is
     * always 3.
     */
    static OBDMsg ui(int action, int line, String... lines) {
        OBDMsg msg = new OBDMsg();
        msg.msgtype = OBDMsg.TYPE_UI;
        msg.action_tp = action;
        msg.ui_menus = lines.length;
        msg.ui_menu = lines;
        msg.ui_cbmenu = lines;
        msg.ui_userline = line;
        msg.ui_btns = 3;
        return msg;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void boxesShowTheEnginesLineOnceOnATablet() {
        KeyMatchSoActivity s = Screens.launch(KeyMatchSoActivity.class);
        OBDMsg menu = ui(OBDMsg.ACTION_MENU, 2, "Read", "Learn", "Erase");
        for (int i = 0; i < 2; i++) {
            s.show(menu); // the first opens the box, the next fills it
            Screens.idle(100);
        }
        RecyclerView rows = s.uiFragment.getView().findViewById(R.id.recycler_view);
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).isChecked());

        OBDMsg scanning = ui(OBDMsg.ACTION_SCANNING, 0, "CAN 500k", "K-line");
        // Three shows of the scanning box must still leave a single item decoration, so repeated
        // updates do not add another.
        for (int i = 0; i < 3; i++) {
            s.show(scanning);
            Screens.idle(100);
        }
        rows = s.uiFragment.getView().findViewById(R.id.recycler_view);
        assertEquals(1, rows.getItemDecorationCount());
    }

    @Test
    public void eachBoxTypeHasItsFragment() {
        // These action numbers have a box fragment, and each fragment reports its own action back;
        // 8 has none, so null is returned.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20};
        for (int type : types) {
            assertEquals(type, KeyMatchSoActivity.newUIFragment(type).getAction());
        }
        assertNull(KeyMatchSoActivity.newUIFragment(8));
    }
}
