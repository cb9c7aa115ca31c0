package com.dorritro.topkey.modules.keymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorritro.CPUUtils;
import com.dorritro.SoSendData;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.keymatch.model.SoftwarePackageBean;
import com.dorritro.topkey.modules.keymatch.tool.SP;
import com.dorritro.topkey.modules.main.model.CardTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class KeyMatchRulesTest {

    static SoftwarePackageBean.RecordsListBean pkg(String softCode) {
        SoftwarePackageBean.RecordsListBean p = new SoftwarePackageBean().new RecordsListBean();
        p.setSoftCode(softCode);
        p.setSku("SKU-" + softCode + "-" + System.nanoTime());
        return p;
    }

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
        assertFalse(CardNewFragment.hasDownload1(context, immo));
        unpack(context, "obdtool/immo/e07_08/lib", "armeabi-v7a");
        assertTrue(CardNewFragment.hasDownload1(context, immo));
        assertFalse(CardNewFragment.hasDownload(context, immo));
        SP.get(context).setFileId(immo.getSku(), true);
        assertTrue(CardNewFragment.hasDownload(context, immo));
        SoftwarePackageBean.RecordsListBean diag = pkg("AB_DIAG_09_PKG");
        unpack(context, "obdtool/diag/e09/lib", "armeabi-v7a");
        SP.get(context).setFileId(diag.getSku(), true);
        assertTrue(CardNewFragment.hasDownload(context, diag));
        assertFalse(CardNewFragment.hasDownload(context, pkg("AB_IMMO_07_08_PKG")));
        // the engine of the ABI the device runs, else armeabi-v7a; no folder, no path
        unpack(context, "obdtool/diag/e10/lib", "arm64-v8a");
        unpack(context, "obdtool/diag/e10/lib", "x86_64");
        String abi = CPUUtils.getCpuABI(Arrays.asList("arm64-v8a", "x86_64"));
        assertEquals(res + "/obdtool/diag/e10/lib/" + abi + "/libobd.so", SoSendData.getSoPath(res, "obdtool/diag/e10/lib"));
        unpack(context, "obdtool/diag/e11/lib", "mips");
        assertEquals(res + "/obdtool/diag/e11/lib/armeabi-v7a/libobd.so", SoSendData.getSoPath(res, "obdtool/diag/e11/lib"));
        assertNull(SoSendData.getSoPath(res, "obdtool/diag/e12/lib"));
    }

    @Test
    public void partialDetailsAndForeignCardsDoNotBreakTheScreens() {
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
    public void eachBoxTypeHasItsFragment() {
        int[] types = {1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20};
        for (int type : types) {
            assertEquals(type, KeyMatchSoActivity.newUIFragment(type).getAction());
        }
        assertNull(KeyMatchSoActivity.newUIFragment(8));
    }
}
