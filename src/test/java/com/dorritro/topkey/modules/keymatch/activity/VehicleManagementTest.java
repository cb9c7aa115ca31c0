/*
 * Robolectric tests, with the main looper paused, of the vehicle screens: the management pager,
 * adding and editing a car through CarNewActivity or CarActivity, and the area, brand, model and
 * year picker CarNewSelectActivity. Each test seeds a new account with cars on BackendServer and
 * logs in through the SDK. Assertions read screens as space-separated visible text and check the
 * account's cars array on the server. pick drives a picker and feeds its result back to the caller
 * by hand, and save waits for the button to become enabled before tapping it.
 */
package com.dorritro.topkey.modules.keymatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.activity.MainActivity;
import com.dorritro.topkey.modules.main.model.CarSelectBean;
import com.dorritro.topkey.modules.main.model.UserCarBean;
import com.dorritro.topkey.utils.MessageEvent;
import com.alibaba.fastjson.JSONArray;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleManagementTest {

    /** Seeds an account with these cars and logs in through the SDK as the login screen does. */
    static String login(String... cars) {
        // The time-based address keeps accounts unique among tests that share the server.
        String email = "car" + System.nanoTime() + "@example.com";
        BackendServer.get().addAccount(email, AesHelper.encryptPass("Secret123"));
        for (String car : cars) {
            // Each car id string is passed as is; the screens then show it by name, so CAR-A1-2020
            // appears as Aurora A1 2020.
            BackendServer.get().addUserCar(email, car);
        }
        boolean[] done = new boolean[1];
        // Only code 2000 sets done; the address is returned so that server-side checks can look up
        // the same account.
        LMS.getInstance().login(email, "Secret123", true, bean -> done[0] = bean.code == 2000);
        Screens.waitFor(() -> done[0]);
        return email;
    }

    /**
     * Unlike the version in KeyMatchTest, a hidden view cuts off its whole subtree here, and each
     * visible TextView adds its text plus one space; a three-choice dialog reads 'Edit Delete
     * Cancel '.
     */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static View page(VehicleManagementActivity screen, String model) {
        // Searches only the pager's current children, and throws with the model as message when
        // none of them matches.
        for (int i = 0; i < screen.view_pager.getChildCount(); i++) {
            if (texts(screen.view_pager.getChildAt(i)).contains(model)) {
                return screen.view_pager.getChildAt(i);
            }
        }
        throw new AssertionError(model);
    }

    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            // Every list child is expected to have a tv_name; contentEquals compares against the
            // CharSequence directly.
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Row 0 of the vehicle screen, then area, brand, model and year; the result goes back. */
    static void pick(Activity screen, RecyclerView rows, String... names) {
        // Idling first gives the rows time to be laid out before row 0 is clicked.
        Screens.idle(0);
        rows.getChildAt(0).performClick();
        CarNewSelectActivity select = Screens.next();
        for (String name : names) {
            // Each level appears only after the previous pick, so every name is waited for before
            // it is clicked.
            Screens.waitFor(() -> row(select.recyclerView, name) != null);
            row(select.recyclerView, name).performClick();
        }
        // Delivers the picker's result intent to the caller's onActivityResult with RESULT_OK,
        // which Robolectric does not do on its own.
        shadowOf(screen).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Screens.idle(0);
    }

    static void save(Activity screen, View button) {
        // Finishing the activity is what marks the save as done.
        Screens.waitFor(button::isEnabled);
        button.performClick();
        Screens.waitFor(screen::isFinishing);
    }

    static void tap(int id) {
        // Clicks a view in the newest dialog and idles, so the work posted by the click runs.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.idle(0);
    }

    @Test
    public void vehicleManagementListsEditsDeletesAndAdds() {
        String email = login("CAR-A1-2020", "CAR-C7-2022");
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.lt_vehicle_management).performClick();
        VehicleManagementActivity screen = Screens.next();
        // Two pages, one for each seeded car, once the list has loaded.
        Screens.waitFor(() -> screen.view_pager.getChildCount() == 2);
        assertTrue(texts(page(screen, "A1")).contains("Aurora A1 2020"));

        page(screen, "C7").performLongClick();
        // A long press opens a dialog with exactly these three visible choices.
        assertEquals("Edit Delete Cancel ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        tap(R.id.text_e);
        // Edit starts CarNewActivity with type 2 and the car as KEY_DATA; add, further down, uses
        // type 1.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarNewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals("CAR-C7-2022", ((UserCarBean) edit.getSerializableExtra("KEY_DATA")).getCarSerialNo());

        page(screen, "A1").performLongClick();
        // Delete and then OK remove the car on the server, and the pager drops to one page.
        tap(R.id.text_view_d);
        tap(R.id.text_view_ok);
        Screens.waitFor(() -> screen.view_pager.getChildCount() == 1);
        assertTrue(texts(screen.view_pager).contains("C7"));
        assertEquals(1, BackendServer.get().account(email).getJSONArray("cars").size());

        screen.img_add.performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CarNewActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("type", 0));

        // A car added on the server appears only after MessageEvent 10001 is posted, which makes
        // the screen load the list again.
        BackendServer.get().addUserCar(email, "CAR-D4-2019");
        EventBus.getDefault().post(new MessageEvent(10001));
        Screens.waitFor(() -> screen.view_pager.getChildCount() == 2);
    }

    @Test
    public void vehicleSelectionAddsTheCar() {
        String email = login();
        VehicleManagementActivity list = Screens.launch(VehicleManagementActivity.class);
        list.img_add.performClick();
        CarNewActivity screen = Screens.next();
        // Picks are given in the order the picker asks for them: area, brand, model, year.
        pick(screen, screen.recyclerView, "Europe", "Aurora", "A3", "2021");
        // Each of the four rows shows its label followed by the pick.
        assertEquals("Area Europe Brand Aurora Model A3 Year 2021 ", texts(screen.recyclerView));
        save(screen, screen.buttonSave);
        // Saving finishes the add screen, and the list's pager then shows the new car.
        Screens.waitFor(() -> texts(list.view_pager).contains("Aurora A3 2021"));
        assertEquals(1, BackendServer.get().account(email).getJSONArray("cars").size());
    }

    @Test
    public void carActivityTakesThePicksOfTheSelection() {
        String email = login();
        // CarActivity is launched on its own, with no list behind it.
        CarActivity screen = Screens.launch(CarActivity.class);
        pick(screen, screen.recyclerView, "Asia", "Cobalt", "C2", "2019");
        assertEquals("Area Asia Brand Cobalt Model C2 Year 2019 ", texts(screen.recyclerView));
        save(screen, screen.buttonSave);
        assertEquals(1, BackendServer.get().account(email).getJSONArray("cars").size());
    }

    @Test
    public void aFailedSearchAfterAChangeLeavesNothingToSave() {
        login();
        CarActivity screen = Screens.launch(CarActivity.class);
        pick(screen, screen.recyclerView, "Asia", "Cobalt", "C2", "2019");
        Screens.waitFor(screen.buttonSave::isEnabled);
        // a year the catalogue has no car for: the search fails
        int toasts = ShadowToast.shownToastCount();
        // Index 3 is the fourth pick, the year; setting it starts a new search, which fails for an
        // id with no car in the catalogue.
        CarActivity.set(3, new CarSelectBean() {
            public String getFirstletter() { return "1"; }
            public String getPinYin() { return "1999"; }
            public String getId() { return "1999"; }
            public String getName() { return "1999"; }
        });
        // Counting from before set ensures that only a toast shown after the change counts.
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Save is disabled again, even though the earlier pick had enabled it.
        assertFalse(screen.buttonSave.isEnabled());
    }

    @Test
    public void selectionGroupsEachListByFirstLetter() {
        login();
        CarNewSelectActivity select = Screens.launch(CarNewSelectActivity.class);
        Screens.waitFor(() -> row(select.recyclerView, "Europe") != null);
        // Each letter header comes before its group: A with Asia and America, then E with Europe.
        assertEquals("A Asia America E Europe ", texts(select.recyclerView));
    }

    @Test
    public void saveReplacesTheGivenCarWhenEditing() {
        String email = login("CAR-A1-2020", "CAR-B5-2020");
        // Holds the server's own array, so later checks on size and elements see the changes the
        // save made.
        JSONArray cars = BackendServer.get().account(email).getJSONArray("cars");
        Object first = cars.get(0), second = cars.get(1);
        // Only the serial number is set; it names the car to replace.
        UserCarBean old = new UserCarBean();
        old.setCarSerialNo("CAR-A1-2020");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CarNewActivity.class)
                .putExtra("KEY_DATA", old).putExtra("type", 2);
        CarNewActivity screen = Screens.launch(edit);
        pick(screen, screen.recyclerView, "Asia", "Cobalt", "C7", "2022");
        save(screen, screen.buttonSave);
        assertEquals(2, cars.size());
        // The first car is replaced in its place: position 0 changes and position 1 stays.
        assertNotEquals(first, cars.get(0));
        assertEquals(second, cars.get(1));

        // the car to replace is no longer in the list: the server's refusal keeps the screen open
        CarNewActivity again = Screens.launch(edit);
        // This reuses the intent that still names the serial just replaced.
        pick(again, again.recyclerView, "America", "Dynamo", "D4", "2020");
        Screens.waitFor(again.buttonSave::isEnabled);
        int toasts = ShadowToast.shownToastCount();
        again.buttonSave.performClick();
        Screens.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The refusal shows as a toast, the screen stays open and the server keeps two cars.
        assertFalse(again.isFinishing());
        assertEquals(2, cars.size());
    }
}
