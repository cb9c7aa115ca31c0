/*
 * Robolectric tests that drive real screens against the stub backend, plus the base dialog helpers
 * and lazy fragments. With the paused looper mode, posted main-thread work only runs when the
 * looper is idled, so every check waits for the screen first. login registers a new account and
 * signs in through LMS. The other tests build host activities of their own.
 */
package com.briberel.comm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.app.ProApplication;
import com.dorritro.topkey.manager.ModulesManager;
import com.dorritro.topkey.modules.keymatch.activity.VehicleManagementActivity;
import com.dorritro.topkey.modules.main.adapter.MainFragmentPagerAdapter;
import com.dorritro.topkey.utils.ParamsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BaseActivityTest {

    /** Logs in through LMS as a new backend account (its e-mail has a "+"); returns the e-mail. */
    public static String login() {
        // nanoTime makes each address unique, so repeated logins in one run never hit an existing
        // account.
        String email = "base+" + System.nanoTime() + "@test.com";
        // The stub stores the password already encrypted, the same way the client sends it.
        BackendServer.get().addAccount(email, AesHelper.encryptPass("Passw0rd1"));
        // A one-slot array lets the callback lambda hand back its result, since a lambda cannot
        // assign a local variable.
        LoginBean[] result = new LoginBean[1];
        LMS.getInstance().login(email, "Passw0rd1", false, bean -> result[0] = bean);
        Screens.waitFor(() -> result[0] != null);
        assertEquals(LMS.SUCCESS, result[0].code);
        return email;
    }

    @Test
    public void requestShowsTheLoadDialogAndItsResultOrErrorReachesTheScreen() {
        String email = login();
        // The car is saved through the real API before the screen opens, so its first load has a
        // card to show.
        JSONObject car = (JSONObject) JSON.toJSON(Collections.singletonMap("carSerialNos", new String[]{"CAR-A1-2020"}));
        ProApplication.hermesApi.getCarSave("api/v1/user/userCar/save?" + ParamsUtil.addCommonSignQueryParams(),
                ModulesManager.getRequestBody(car)).toBlocking().first();

        VehicleManagementActivity screen = Screens.launch(VehicleManagementActivity.class);
        // The load dialog is already shown when launch returns, before any response has arrived.
        assertTrue(ShadowDialog.getShownDialogs().contains(screen.mLoadDialog));
        Screens.waitFor(() -> !screen.mLoadDialog.isShowing());
        Screens.idle(100);
        // "Aurora" is the card title the stub backend gives for the saved car.
        assertEquals("Aurora", ((TextView) screen.findViewById(R.id.text_view_card_1)).getText().toString());

        // A car the server cannot show makes it answer HTTP 500: doOnError shows the "no car" page.
        BackendServer.get().account(email).getJSONArray("cars").add(-1);
        VehicleManagementActivity failed = Screens.launch(VehicleManagementActivity.class);
        ViewPager pager = failed.findViewById(R.id.view_pager);
        // The adapter is set once the failure has been handled, so the wait does not depend on the
        // dialog.
        Screens.waitFor(() -> pager.getAdapter() != null);
        Screens.idle(100);
        assertFalse(failed.mLoadDialog.isShowing());
        // The no-car page has no card view, so the lookup returns null.
        assertNull(failed.findViewById(R.id.text_view_card_1));
    }

    @Test
    public void loadingShownTwiceIsClosedByOneDismiss() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressDialogHelper progress = ProgressDialogHelper.create(host);
        progress.showDialog("first", null);
        progress.showDialog("second", null);
        progress.dismissDialog();
        DialogHelper dialogs = DialogHelper.create(host);
        dialogs.show("first", null);
        dialogs.show("second", null);
        dialogs.dismiss();
        // Each show made a dialog of its own, two per helper, and one dismiss per helper closed
        // both.
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** A lazy page that counts its loads. */
    public static class LazyPage extends BaseFragment<BasePresenter> {
        /**
         * Counts requestData calls, the only effect of a load this page has.
         */
        int loads;
        View view;

        public LazyPage() {
            // Marks the page as lazy, so BaseFragment loads it when it is first shown rather than
            // when it is created.
            isLasy = true;
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View getLayoutView() {
            // Made once and reused, so a page that is shown again keeps the same view; the layout
            // id of 0 is not used.
            if (view == null) view = new View(getContext());
            return view;
        }

        @Override
        protected BasePresenter getPresenter() {
            return null;
        }

        @Override
        protected void onCreateViewAfter(View view, Bundle savedInstanceState) {
        }

        @Override
        protected void requestData() {
            loads++;
        }
    }

    @Test
    public void lazyPagesLoadOnceWhenFirstShown() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(R.id.viewpager);
        host.setContentView(pager);
        LazyPage first = new LazyPage();
        LazyPage second = new LazyPage();
        pager.setAdapter(new MainFragmentPagerAdapter(host.getSupportFragmentManager(), Arrays.asList(first, second)));
        // Lets the pager attach its fragments before the counts are checked.
        Screens.idle(0);
        assertEquals(1, first.loads); // the page shown first
        assertEquals(0, second.loads);
        pager.setCurrentItem(1);
        Screens.idle(0);
        // Going back is not tested; the check is that moving to the second page does not load the
        // first one again.
        assertEquals(1, first.loads);
        assertEquals(1, second.loads);
    }
}
