/*
 * Opens every screen of the app and of its SDK the way their callers do, with their extras, and
 * after each one checks every @BindView field of the activity, of its shown fragments and of the
 * view holders on screen. open and next launch or pick up an activity, settle for half a second
 * and then check it, and checkBound records each checked object's class in shown. Partway through,
 * the test logs in against BackendServer, since the main and key-matching screens need an account,
 * a bound device, a message and a stored serial. It ends by requiring that the listed fragment
 * classes and every manifest activity were recorded.
 */
package com.dorritro.topkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.lib.obd.bean.OBDMsg;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.*;
import com.dorritro.lms.sdk.activity.info.*;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.keymatch.activity.*;
import com.dorritro.topkey.modules.keymatch.fragment.*;
import com.dorritro.topkey.modules.login.activity.*;
import com.dorritro.topkey.modules.main.activity.*;
import com.dorritro.topkey.modules.main.fragment.*;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.modules.splash.SplashActivity;
import com.dorritro.topkey.utils.DialogUtils;
import com.dorritro.topkey.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import start.Screens;
import stub.backend.BackendServer;

/**
 * Every activity and fragment of the app opens as the app opens it (its callers' extras, fragments
 * in their hosts), with no missing resource and no null bound view (@BindView fields of the
 * screen, its fragments and the view holders on screen).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Maps the exact class of each checked activity, fragment or view holder to the last instance
     * seen; the final assertions read only the keys, and the message fragment is fetched from here
     * to reach its list.
     */
    private final Map<Class<?>, Object> shown = new HashMap<>();

    @Test
    public void everyScreenOpens() throws Exception {
        open(new Intent(app, SplashActivity.class));
        for (Class<?> c : Arrays.asList(LoginActivity.class, LoginLandActivity.class, RegisterActivity.class,
                ForgetThePasswordActivity.class, SubmissionStatusActivity.class)) {
            open(new Intent(app, c));
        }
        open(new Intent(app, PoliciesAndAgreementsActivity.class).putExtra("type", 0));
        open(new Intent(app, PoliciesAndAgreementsActivity.class).putExtra("type", 3));
        open(new Intent(app, BindMailboxActivity.class).putExtra("openid", "o1").putExtra("remark", "r")
                .putExtra("bindType", 2));
        open(new Intent(app, SupplementaryInformationActivity.class).putExtra("email", "a@b.c")
                .putExtra("password", "p"));
        // These SDK screens are started through their own startActivity helpers, so next picks up
        // the started activity instead of open launching it.
        LmsLoginActivity.startActivity(app, 0);
        next();
        LmsLoginDialogActivity.startActivity(app, 0);
        next();
        LmsEnvConfigureActivity.startActivity(app);
        next();
        LmsInfoActivity.startActivity(app, "{\"lib\":\"1\"}", "[{\"title\":\"t\",\"k\":\"v\"}]");
        next();
        LmsChildInfoActivity.startActivity(app, new ArrayList<>(Arrays.asList("{\"k\":\"v\"}")));
        next();
        open(new Intent(app, LmsStatementActivity.class).putExtra("URL", BackendServer.get().baseUrl()
                + "statement/0.html").putExtra("TITLE", "Privacy"));

        // Account, device and binding are set up in BackendServer, and the message id is kept for
        // the push-style extra later; the password is stored through AesHelper.encryptPass, and
        // login with the plain one must finish before MainActivity opens.
        String email = "screens@example.com";
        BackendServer.get().addAccount(email, AesHelper.encryptPass("Secret123"));
        BackendServer.get().addDevice("SN0001", "1234", "Dorritro Automotive Key Programming Tool", "TK");
        BackendServer.get().bindDevice(email, "SN0001");
        int msgId = BackendServer.get().addMessage(email, "Hello", "<p>Body</p>").getIntValue("id");
        LMS.getInstance().login(email, "Secret123", bean -> { });
        Screens.waitFor(() -> LMS.getInstance().isLogin());
        UserManager.get().saveSn("SN0001", "1.0", "1234");

        MainActivity main = open(new Intent(app, MainActivity.class));
        main.findViewById(R.id.rl_message).performClick();
        TabLayout tabs = main.findViewById(R.id.tablayout1);
        // Each tab of tablayout1 is selected from last to first, with a settle after each so its
        // fragment can load its data before it is checked.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            settle();
            check(main);
        }
        // Clicking rl_my and adding Home1Fragment over the content make those fragments shown, so
        // check records them.
        main.findViewById(R.id.rl_my).performClick();
        check(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Home1Fragment())
                .commitNow();
        check(main);
        // The first message row, loaded from BackendServer, opens its details, whose title must be
        // the message added above.
        RecyclerView messages = ((WholeMessageFragment) shown.get(WholeMessageFragment.class)).getView()
                .findViewById(R.id.recyclerview);
        Screens.waitFor(() -> messages.getChildAt(0) != null);
        messages.getChildAt(0).findViewById(R.id.rl_message).performClick();
        assertEquals("Hello", ((TextView) next().findViewById(R.id.tv_name)).getText().toString());
        // Every public DialogUtils method whose first parameter is an Activity is called with main
        // and filler arguments: "1" for String, 0 for int and null for anything else. invoke gets
        // null as its target, so these methods must be static; after a short idle the shared
        // mkAlertbt_stDialog is dismissed, which requires each call to have set it.
        for (Method dialog : DialogUtils.class.getDeclaredMethods()) {
            Class<?>[] types = dialog.getParameterTypes();
            if (Modifier.isPublic(dialog.getModifiers()) && types.length > 0 && types[0] == Activity.class) {
                Object[] args = new Object[types.length];
                args[0] = main;
                for (int i = 1; i < types.length; i++) {
                    args[i] = types[i] == String.class ? "1" : types[i] == int.class ? (Object) 0 : null;
                }
                dialog.invoke(null, args);
                Screens.idle(100);
                DialogUtils.mkAlertbt_stDialog.dismiss();
            }
        }
        // A push-style message extra naming msg_id opens the same details screen straight from
        // MainActivity.
        open(new Intent(app, MainActivity.class)
                .putExtra("message", "{\"type\":1,\"content\":{\"msg_id\":" + msgId + "}}"));
        assertEquals("Hello", ((TextView) next().findViewById(R.id.tv_name)).getText().toString());
        for (Class<?> c : Arrays.asList(SetUpActivity.class, SetPasswordActivity.class,
                PasswordSetSuccessfullyActivity.class, AboutActivity.class, ContactUsActivity.class,
                UsingTutorialsActivity.class, BindDeviceActivity.class,
                StartBindDeviceActivity.class, VehicleManagementActivity.class, CarActivity.class,
                LmsUserInfoActivity.class, LmsModifyNameActivity.class, LmsModifyPassActivity.class,
                LmsDelUserActivity.class)) {
            open(new Intent(app, c));
        }
        // ShowLoad puts up the loading dialog on this screen; event 12 must then start
        // KeyMatchNewActivity.
        Activity first = open(new Intent(app, StartDeviceManagementActivity.class));
        DialogUtils.ShowLoad(first);
        EventBus.getDefault().post(new MessageEvent(12)); // the VCI answered: on to the packages
        assertTrue(next() instanceof KeyMatchNewActivity);
        open(new Intent(app, DeviceManagementActivity.class).putExtra("type", 1));
        open(new Intent(app, CarNewActivity.class).putExtra("type", 1));
        // Type 1 comes with no KEY_DATA, type 2 with an empty UserCarBean.
        open(new Intent(app, CarNewActivity.class).putExtra("KEY_DATA", new UserCarBean())
                .putExtra("type", 2));
        // Level 0 is opened with four-slot id and name arrays whose slots are all null.
        open(new Intent(app, CarNewSelectActivity.class).putExtra(CarNewSelectActivity.KEY_LEVEL, 0)
                .putExtra(CarNewSelectActivity.KEY_IDS, new String[4])
                .putExtra(CarNewSelectActivity.KEY_NAMES, new String[4]));

        // CardFilePathFragment with an empty list replaces whatever fl_key_match held, and
        // commitNow makes it present before check runs.
        KeyMatchActivity keyMatch = open(new Intent(app, KeyMatchActivity.class));
        keyMatch.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_key_match, CardFilePathFragment.newCardFragment(new ArrayList<>())).commitNow();
        check(keyMatch);
        // The more button on the first package row opens that package's details screen.
        KeyMatchNewActivity keyMatchNew = open(new Intent(app, KeyMatchNewActivity.class));
        RecyclerView packages = keyMatchNew.findViewById(R.id.mRecyclerView);
        Screens.waitFor(() -> packages.getChildAt(0) != null);
        packages.getChildAt(0).findViewById(R.id.text_view_more).performClick();
        next();

        // Each UI action is handed to KeyMatchSoActivity.set as a bare UI message, so every box
        // fragment is shown and checked once.
        KeyMatchSoActivity session = open(new Intent(app, KeyMatchSoActivity.class));
        for (int action : new int[]{OBDMsg.ACTION_MSGBOX, OBDMsg.ACTION_PROGRESS, OBDMsg.ACTION_INPUT,
                OBDMsg.ACTION_BMPBOX, OBDMsg.ACTION_MENU, OBDMsg.ACTION_LISTBOX, OBDMsg.ACTION_QCODEBOX,
                OBDMsg.ACTION_SCANNING, OBDMsg.ACTION_CHOOSEBOX, OBDMsg.ACTION_LISTSHOWBOX,
                OBDMsg.ACTION_DTCBOX, OBDMsg.ACTION_ACTIONTESTBOX}) {
            OBDMsg msg = new OBDMsg();
            msg.msgtype = OBDMsg.TYPE_UI;
            msg.action_tp = action;
            KeyMatchSoActivity.set(msg);
            settle();
            check(session);
        }

        // A fragment counts only if check saw it with a view, so each fragment listed here must be
        // reached by one of the steps above.
        for (Class<?> c : Arrays.asList(HomeFragment.class, MessageFragment.class, PersonalFragment.class,
                WholeMessageFragment.class, UnreadMessageFragment.class, ReadPersonalFragment.class,
                Home1Fragment.class, CardFragment.class, CardFilePathFragment.class, CardNewFragment.class,
                MSGBOXFragment.class, PROGRESSFragment.class, INPUTFragment.class, BMPBOXFragment.class,
                MENUFragment.class, LISTBOXFragment.class, QCODEBOXFragment.class, ScanningFragment.class,
                ChooseBoxFragment.class, ListShowBoxFragment.class, DtcBoxFragment.class,
                ActionTestFragment.class)) {
            assertTrue(c.getSimpleName() + " not shown", shown.containsKey(c));
        }
        // Every activity in the manifest must have been checked; Class.forName throws if a
        // declared name cannot be loaded, so a new activity needs a step above that opens it.
        for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            assertTrue(a.name + " not opened", shown.containsKey(Class.forName(a.name)));
        }
    }

    /**
     * Generic so callers get the launched type without a cast; the cast is unchecked and fails
     * only where the result is used as another type.
     */
    private <T extends Activity> T open(Intent intent) throws Exception {
        T activity = Screens.launch(intent);
        settle();
        check(activity);
        return activity;
    }

    /**
     * Takes the activity that the last action started; null means the action opened nothing and
     * fails the test.
     */
    private Activity next() throws Exception {
        Activity activity = Screens.next();
        assertNotNull("nothing opened", activity);
        settle();
        check(activity);
        return activity;
    }

    /** Lets the answers of the backend stand-in arrive. */
    private static void settle() {
        // Waits 500 ms of wall-clock time by polling Screens.waitFor, whether or not anything is
        // pending.
        long end = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Checks the activity itself, then view holders anywhere under its decor view, then its
     * support fragments and their child fragments.
     */
    private void check(Activity activity) throws Exception {
        checkBound(activity);
        checkHolders(activity.getWindow().getDecorView());
        if (activity instanceof FragmentActivity) {
            checkFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
    }

    private void checkFragments(List<Fragment> fragments) throws Exception {
        for (Fragment f : fragments) {
            // A fragment without a view is skipped together with its children, so none of them are
            // recorded in shown.
            if (f.getView() != null) {
                checkBound(f);
                checkFragments(f.getChildFragmentManager().getFragments());
            }
        }
    }

    /**
     * Walks the whole view tree, and nested RecyclerViews are reached by the recursion; only rows
     * a RecyclerView has laid out as children are checked, so items off screen and their holders
     * are not.
     */
    private void checkHolders(View view) throws Exception {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                checkBound(list.getChildViewHolder(list.getChildAt(i)));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkHolders(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void checkBound(Object target) throws Exception {
        // Keys are exact runtime classes, so a subclass is recorded apart from its parent.
        shown.put(target.getClass(), target);
        // Superclass fields are checked too, up to but not including Object, since bound views can
        // be declared in a base class.
        for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(BindView.class)) {
                    field.setAccessible(true);
                    assertNotNull(c.getSimpleName() + "." + field.getName() + " not bound", field.get(target));
                }
            }
        }
    }
}
