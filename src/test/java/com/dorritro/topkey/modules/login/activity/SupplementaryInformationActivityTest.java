/*
 * Exercises the profile screen that follows registration, which logs in with the e-mail and
 * password passed in its intent. The tests drive the avatar picker (album and camera), the gender
 * and birthday dialogs and the save button. They then check BackendServer for the uploaded picture
 * and the saved profile. The picker's result is fed back by calling onActivityResult with the
 * request code that AlbumNavigator recorded, and native graphics let the real PNG be decoded.
 */
package com.dorritro.topkey.modules.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.topkey.R;
import com.dorritro.topkey.manager.UserManager;
import com.dorritro.topkey.modules.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import selector.AlbumNavigator;
import start.Screens;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the avatar is decoded for real
public class SupplementaryInformationActivityTest {

    /** The SDK's account store outlives a test: each one starts logged out. */
    @Before
    public void loggedOut() {
        LMS.getInstance().logout();
    }

    /** A new account's e-mail and password handed to the screen, which logs in with them. */
    private static SupplementaryInformationActivity opened(String email) {
        // The account has to exist on the backend before the screen starts, because the screen
        // logs in with it straight away.
        BackendServer.get().addAccount(email, AesHelper.encryptPass("abc12345"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplementaryInformationActivity.class)
                .putExtra("email", email).putExtra("password", "abc12345");
        // UserManager is logged out first, so the wait below can only end on the token from this
        // screen's login, not on one left by an earlier test.
        UserManager.get().logout();
        SupplementaryInformationActivity screen = Screens.launch(intent);
        Screens.waitFor(() -> !UserManager.get().getToken().isEmpty());
        return screen;
    }

    /** A small picture file, as the album or the camera hands it back. */
    private static File png() throws Exception {
        File png = File.createTempFile("avatar", ".png");
        // A blank 64 by 64 RGB image is enough: the screen only needs a PNG it can decode and
        // upload.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    @Test
    public void savesAvatarNameGenderAndBirthdayOnTheServer() throws Exception {
        SupplementaryInformationActivity screen = opened("supp1@example.com");

        screen.findViewById(R.id.img_head).performClick();

        Screens.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_albumimport).performClick();
        Screens.idle(0);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png().getAbsolutePath());
        // The album hands back a list of paths under the result extra, while the camera in the
        // next test hands back a single path under the same key.
        screen.onActivityResult(AlbumNavigator.getInstance().lastRequestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", picked));
        // The backend records each upload with its owner, so matching this test's e-mail ignores
        // uploads left by other tests.
        Screens.waitFor(() -> BackendServer.get().uploads().stream()
                .anyMatch(u -> "supp1@example.com".equals(u.getString("owner"))));

        ((EditText) screen.findViewById(R.id.et_nickname)).setText("Sam");
        screen.findViewById(R.id.rl_gender).performClick();
        Screens.idle(0);
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.lt_nan).performClick();
        Screens.idle(0);
        gender.findViewById(R.id.tv_confirm).performClick();
        Screens.idle(0);
        screen.findViewById(R.id.rl_birthday).performClick();
        Screens.idle(0);
        // The birthday dialog is confirmed untouched, and the saved birthday is expected to be
        // 01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.idle(0);
        screen.findViewById(R.id.tv_register).performClick();
        Screens.idle(0);

        String[] next = new String[1];
        Screens.waitFor(() -> (next[0] = RegisterActivityTest.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0]);
        JSONObject profile = BackendServer.get().account("supp1@example.com").getJSONObject("profile");
        assertEquals("Sam", profile.getString("name"));
        // Tapping lt_nan and confirming is expected to save sex as 1.
        assertEquals(1, profile.getIntValue("sex"));
        assertEquals("01-01", profile.getString("birthday"));
        // The face URL saved in the profile must equal the id of the latest upload, which is the
        // avatar sent above.
        assertEquals(BackendServer.get().uploads().get(BackendServer.get().uploads().size() - 1).getString("id"),
                profile.getString("faceUrl"));
    }

    @Test
    public void uploadsThePhotoTakenWithTheCamera() throws Exception {
        SupplementaryInformationActivity screen = opened("supp2@example.com");

        screen.findViewById(R.id.img_head).performClick();
        Screens.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();
        Screens.idle(0);
        screen.onActivityResult(AlbumNavigator.getInstance().lastRequestCode, Activity.RESULT_OK,
                new Intent().putExtra("result", png().getAbsolutePath()));
        Screens.waitFor(() -> BackendServer.get().uploads().stream()
                .anyMatch(u -> "supp2@example.com".equals(u.getString("owner"))));
    }

    /** Drags a wheel of the birthday dialog up by this many rows (a row is twice its 20 sp text). */
    private static void scroll(View wheel, int rows) {
        // Example: a row is 40 sp, so at a scale of 1 it is 40 px. Scrolling 30 rows then sends
        // the up event 1200 px above the down event, dragging the wheel upward by that much.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, wheel.getResources().getDisplayMetrics());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -rows * row, 0));
    }

    /** Confirmed untouched, the gender dialog reports the gender it shows; the day follows a shorter month. */
    @Test
    public void genderAndBirthdayDialogsReportWhatTheyShow() {
        BackendServer.get().addAccount("supp3@example.com", AesHelper.encryptPass("abc12345"));
        // Unlike opened, this test does not wait for the login token, because only the two dialogs
        // and the fields they fill are checked.
        SupplementaryInformationActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(),
                SupplementaryInformationActivity.class).putExtra("email", "supp3@example.com").putExtra("password", "abc12345"));
        screen.findViewById(R.id.rl_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lt_nan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.idle(0);
        screen.findViewById(R.id.rl_gender).performClick(); // opens on male: female tapped, then back
        ShadowDialog.getLatestDialog().findViewById(R.id.lt_nv).performClick();
        // Backing out after tapping lt_nv discards that choice, so the next opening starts on the
        // confirmed one again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        Screens.idle(0);
        screen.findViewById(R.id.rl_gender).performClick(); // opens on male again: confirmed untouched
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Screens.idle(0);
        assertEquals(screen.getString(R.string.nan), ((TextView) screen.findViewById(R.id.tv_gender)).getText().toString());

        screen.findViewById(R.id.rl_birthday).performClick();
        Screens.idle(0);
        Dialog birthday = ShadowDialog.getLatestDialog();
        // The day wheel is moved to the 31st, then the month wheel one row on. The test expects
        // the day to come back as 01 in the shorter month, so the field reads 02-01.
        scroll(birthday.findViewById(R.id.wheelviewbranch), 30); // the 31st
        scroll(birthday.findViewById(R.id.wheelviewtime), 1); // then February
        birthday.findViewById(R.id.tv_confirm).performClick();
        Screens.idle(0);
        assertEquals("02-01", ((TextView) screen.findViewById(R.id.tv_birthday)).getText().toString());
    }
}
