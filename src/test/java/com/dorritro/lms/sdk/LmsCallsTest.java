/*
 * Drives each asynchronous LMS call against BackendServer and checks both the callback's answer
 * and what the server recorded. The static helpers create and log in fresh accounts, fetch
 * verification codes from the server, and turn a callback call into a blocking one; the activity
 * tests reuse them. Answers are compared as LMS constants or as the raw numbers the server
 * returns, and CommonBean.data is parsed as JSON. Tests that redirect a static UrlConstant URL
 * restore it in a finally, because every later test shares those URLs.
 */
package com.dorritro.lms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritro.lms.sdk.bean.AppInfoBean;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.DeviceBean;
import com.dorritro.lms.sdk.bean.HistoryUserBean;
import com.dorritro.lms.sdk.bean.LogFileParamsBean;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.bean.UserInfoBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.listener.ISycnCallback;
import com.dorritro.lms.sdk.listener.IUserCallback;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.AesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import start.Screens;
import stub.backend.BackendServer;
import stub.play.PlayStore;

/** The SDK's calls with a callback, each against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LmsCallsTest {

    /**
     * This is the password of every account made by loggedIn.
     */
    public static final String PASS = "Passw0rd1";
    private final LMS lms = LMS.getInstance();
    private final BackendServer server = BackendServer.get();

    /** A new account on the stand-in, logged in through LMS.login; its e-mail. */
    public static String loggedIn(ISycnCallback sync) {
        // System.nanoTime gives each call a new e-mail on the shared server, so repeated calls
        // never reuse an account.
        String email = "u" + System.nanoTime() + "@example.com";
        BackendServer.get().addAccount(email, AesHelper.encryptPass(PASS));
        // The server stores the password in the form AesHelper.encryptPass gives, and login must
        // succeed with the plain text.
        assertEquals(LMS.SUCCESS, login(email, PASS, sync));
        return email;
    }

    public static int login(String email, String pass, ISycnCallback sync) {
        AtomicReference<LoginBean> login = new AtomicReference<>();
        // Logs in with remember set to true. The sync callback, which callers may pass as null, is
        // handed on for the profile sync that follows the login.
        LMS.getInstance().login(email, pass, true, login::set, sync);
        Screens.waitFor(() -> login.get() != null);
        return login.get().code;
    }

    /** Asks the stand-in for a verification code of this type and returns it. */
    public static String code(String email, String type) {
        // The code held before the request is kept so the wait ends only on a new one.
        // Objects.equals allows both to be null when the e-mail has had no code yet.
        String before = BackendServer.get().lastCode(email);
        LMS.getInstance().sendVerifyCode(email, type);
        Screens.waitFor(() -> !Objects.equals(BackendServer.get().lastCode(email), before));
        return BackendServer.get().lastCode(email);
    }

    private static CommonBean call(Consumer<ICommonCallback> request) {
        AtomicReference<CommonBean> result = new AtomicReference<>();
        // The callback only stores the bean, and waitFor then blocks until it has been called.
        request.accept(result::set);
        Screens.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void userInfoCallsSaveReadAndSyncTheProfile() {
        AtomicBoolean synced = new AtomicBoolean();
        String email = loggedIn(synced::set);
        // Waiting for the post-login sync first keeps it from arriving in the middle of the checks
        // below.
        Screens.waitFor(synced::get);
        PersonInfoBean bean = new PersonInfoBean();
        bean.userName = "Ada";
        bean.city = "Bonn";
        bean.countryId = 1;
        // setUserInfo must reach the server, where the profile's name field takes userName.
        assertEquals(LMS.SUCCESS, call(cb -> lms.setUserInfo(bean, cb)).code);
        assertEquals("Ada", server.account(email).getJSONObject("profile").getString("name"));

        AtomicReference<UserInfoBean> user = new AtomicReference<>();
        // getUserInfo is overloaded by callback type. The casts pick the UserInfoBean and
        // PersonInfoBean forms, and the CommonBean form follows below; each is checked on a field
        // it carries.
        lms.getUserInfo((IUserCallback) user::set);
        Screens.waitFor(() -> user.get() != null);
        assertTrue(user.get().result);
        assertEquals("Bonn", user.get().getPersonInfoBean().city);
        AtomicReference<PersonInfoBean> person = new AtomicReference<>();
        lms.getUserInfo((IPersonCallback) person::set);
        Screens.waitFor(() -> person.get() != null);
        assertEquals(server.account(email).getString("dorritroId"), person.get().dorritroId);
        CommonBean common = call(cb -> lms.getUserInfo(cb));
        assertEquals(1, JSON.parseObject(common.data).getIntValue("countryId"));
        AtomicReference<UserInfoBean> all = new AtomicReference<>();
        lms.getAllInfo(all::set);
        Screens.waitFor(() -> all.get() != null);
        assertEquals("Ada", all.get().getPersonInfoBean().userName);
        // A new account has no vehicles.
        assertEquals(0, all.get().getVehicleBean().size());

        // The name is changed only on the server, and syncUserInfo must bring it into
        // getLocalUserInfo.
        server.account(email).getJSONObject("profile").put("name", "Grace");
        lms.syncUserInfo();
        Screens.waitFor(() -> "Grace".equals(lms.getLocalUserInfo().userName));

        assertTrue(lms.getHistoryUsers().stream().anyMatch(u -> u.email.equals(email)));
        lms.deleteHistoryUser(Collections.singletonList(new HistoryUserBean(email, null)));
        assertFalse(lms.getHistoryUsers().stream().anyMatch(u -> u.email.equals(email)));
    }

    @Test
    public void answersInFlightTogetherReachTheirOwnCallersAndARefusedSyncIsReported() {
        AtomicBoolean synced = new AtomicBoolean();
        String email = loggedIn(synced::set);
        Screens.waitFor(synced::get);
        AtomicReference<CommonBean> devices = new AtomicReference<>();
        AtomicReference<CommonBean> cars = new AtomicReference<>();
        // Both requests are in flight before either is waited for, so each answer must reach its
        // own callback. The devices answer is an object with total 0, and the cars answer is an
        // empty array.
        lms.getUserDevices(1, 10, "", "", "", devices::set);
        lms.getVehicleInfo(cars::set);
        Screens.waitFor(() -> devices.get() != null && cars.get() != null);
        assertEquals(0, JSON.parseObject(devices.get().data).getIntValue("total"));
        assertEquals(0, JSON.parseArray(cars.get().data).size());

        // The sync after login is answered with an error code and no data.
        String url = UrlConstant.URL_GET_USERINFO;
        UrlConstant.URL_GET_USERINFO = UrlConstant.URL_USER_STATEMENT;
        try {
            AtomicReference<Boolean> refused = new AtomicReference<>();
            // The login itself still succeeds, and only the sync callback reports false.
            assertEquals(LMS.SUCCESS, login(email, PASS, refused::set));
            Screens.waitFor(() -> refused.get() != null);
            assertFalse(refused.get());
        } finally {
            UrlConstant.URL_GET_USERINFO = url;
        }
    }

    @Test
    public void passwordCallsChangeThePasswordAndDeleteRemovesTheAccount() {
        String email = loggedIn(null);
        AtomicBoolean loggedOut = new AtomicBoolean();
        lms.setLogoutCallback(() -> loggedOut.set(true));
        // Each call gets a code fetched with its own type string: 2 here, 4 for forgetPass, 3 for
        // delUser and 1 for bind. setPassword must log out and call the logout callback.
        assertEquals(LMS.SUCCESS, call(cb -> lms.setPassword("Newpass22", code(email, "2"), cb)).code);
        assertTrue(loggedOut.get());
        assertFalse(lms.isLogin());
        // The server holds the new password in the AesHelper.encryptPass form.
        assertEquals(AesHelper.encryptPass("Newpass22"), server.account(email).getString("password"));

        // forgetPass works while logged out, and the new password then logs in.
        assertEquals(LMS.SUCCESS, call(cb -> lms.forgetPass(email, code(email, "4"), "Third333", cb)).code);
        assertEquals(LMS.SUCCESS, login(email, "Third333", null));
        assertEquals(LMS.SUCCESS, call(cb -> lms.delUser(code(email, "3"), cb)).code);
        assertNull(server.account(email));
        lms.logout();
        // Once logged out, delUser answers LMS.INVALID.
        assertEquals(LMS.INVALID, call(cb -> lms.delUser("000000", cb)).code);
    }

    @Test
    public void refreshTokenGetsANewTokenNowAndAheadOfExpiry() {
        loggedIn(null);
        String first = lms.getToken();
        AtomicReference<String> token = new AtomicReference<>();
        lms.refreshToken(new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                token.set(result);
            }

            @Override
            public void onFail(Exception ex) {
                token.set("failed");
            }
        });
        Screens.waitFor(() -> token.get() != null);
        // The refreshed token must differ from the one the login gave and must become LMS's
        // current token.
        assertFalse(token.get().equals(first));
        assertEquals(token.get(), lms.getToken());

        lms.refreshToken();
        // refreshToken() is called with no callback. Moving the clock 43,199,000 − 300,000 =
        // 42,899,000 ms, five minutes short of 43,199 s, must then be enough for the token to
        // change by itself.
        Screens.idle(43199_000L - 5 * 60_000L);
        Screens.waitFor(() -> !lms.getToken().equals(token.get()));
    }

    @Test
    public void devicesAreBoundTransferredReceivedRejectedAndUnbound() {
        // The receiver is logged in first and the owner last, so the owner's session makes the
        // bind and transfer calls.
        String receiver = loggedIn(null);
        String receiverId = server.account(receiver).getString("dorritroId");
        String owner = loggedIn(null);
        String sn1 = "SN" + System.nanoTime();
        String sn2 = sn1 + "B";
        server.addDevice(sn1, "R1", BackendServer.DEVICE_NAME, "VCI");
        // Binding sn1 with R2 instead of the R1 it was registered with is refused with -206.
        assertEquals(-206, call(cb -> lms.bindDevice(sn1, "R2", "uuid", "", cb)).code);
        assertEquals(LMS.SUCCESS, call(cb -> lms.bindDevice(sn1, "R1", "uuid", "", cb)).code);
        // sn2 is bound on the server directly, so the owner's list holds two devices.
        server.bindDevice(owner, sn2);
        CommonBean mine = call(cb -> lms.getUserDevices(1, 10, "", "", "", cb));
        assertEquals(2, JSON.parseObject(mine.data).getIntValue("total"));

        assertEquals(LMS.SUCCESS, call(cb -> lms.getTransferDeviceCode(sn1, receiverId, cb)).code);
        // The transfer code goes to the owner's e-mail on the server.
        String code = server.lastCode(owner);
        assertEquals(LMS.SUCCESS, call(cb -> lms.transferDevice(code, receiverId, Arrays.asList(sn1, sn2), "1", cb)).code);

        // Logging in as the receiver switches the session, and both devices then wait for the
        // receiver to accept or reject them.
        assertEquals(LMS.SUCCESS, login(receiver, PASS, null));
        CommonBean waiting = call(cb -> lms.getWaitTransferDevices(1, 10, "", "", "", cb));
        assertEquals(2, JSON.parseObject(waiting.data).getIntValue("total"));
        DeviceBean first = new DeviceBean();
        first.setSn(sn1);
        DeviceBean second = new DeviceBean();
        second.setSn(sn2);
        assertEquals(LMS.SUCCESS, call(cb -> lms.receiveTransferDevices(Collections.singletonList(first), cb)).code);
        assertEquals(LMS.SUCCESS, call(cb -> lms.rejectTransferDevices(Collections.singletonList(second), cb)).code);
        CommonBean received = call(cb -> lms.getUserDevices(1, 10, "", "", "", cb));
        // Only the received sn1 ends up in the receiver's list, and unbinding it leaves none.
        assertEquals(sn1, JSON.parseObject(received.data).getJSONArray("records").getJSONObject(0).getString("sn"));
        assertEquals(LMS.SUCCESS, call(cb -> lms.unbindDevice(sn1, cb)).code);
        assertEquals(0, JSON.parseObject(call(cb -> lms.getUserDevices(1, 10, "", "", "", cb)).data).getIntValue("total"));
    }

    @Test
    public void bindGraphicalCodeListsAndStatementReachTheServer() {
        String email = loggedIn(null);
        assertEquals(LMS.SUCCESS, call(cb -> lms.bind("wechat", email, "open-" + email, code(email, "1"), cb)).code);

        JSONObject captcha = JSON.parseObject(call(lms::getGraphicalCode).data);
        assertTrue(captcha.getString("imageBase64").startsWith("data:image/png;base64,"));
        String uuid = captcha.getString("uuid");
        // The server reveals the captcha text for the uuid; the image itself arrives as a PNG data
        // URL.
        String text = server.graphicalCode(uuid);
        assertEquals(LMS.SUCCESS, call(cb -> lms.checkGraphicalCode(uuid, text, cb)).code);
        // Sending the same uuid and text a second time is refused with -105.
        assertEquals(-105, call(cb -> lms.checkGraphicalCode(uuid, text, cb)).code);

        // The server's country list has three entries, and the area list for country 1 carries
        // that countryId.
        assertEquals(3, JSON.parseArray(call(lms::queryCountryListData).data).size());
        assertEquals(1, JSON.parseArray(call(cb -> lms.queryAreaListData(1, cb)).data).getJSONObject(0).getIntValue("countryId"));

        AtomicReference<String> page = new AtomicReference<>();
        // getStatement answers with raw JSON through IResponseCallback, and the page URL sits in
        // data.pageUrl under the server's base URL.
        lms.getStatement("4", new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                page.set(JSON.parseObject(result).getJSONObject("data").getString("pageUrl"));
            }

            @Override
            public void onFail(Exception ex) {
                page.set("failed");
            }
        });
        Screens.waitFor(() -> page.get() != null);
        assertEquals(server.baseUrl() + "statement/4.html", page.get());
    }

    @Test
    public void uploadsReachTheServerWithTheirFields() throws Exception {
        String email = loggedIn(null);
        File file = File.createTempFile("lms", ".log");
        Files.write(file.toPath(), "log line".getBytes());
        // uploadFile is sent as the logged-in user, and the number 7 arrives as the businessId
        // field.
        assertEquals(LMS.SUCCESS, call(cb -> lms.uploadFile(file, 7, 2, 1, cb)).code);
        LogFileParamsBean bean = new LogFileParamsBean();
        bean.setSn("SN1");
        bean.setFilePath(file.getPath());
        bean.setProblem("no key");
        assertEquals(LMS.SUCCESS, call(cb -> lms.uploadLogFile(bean, cb)).code);

        // Uploads are listed in arrival order, so the log upload is last and the plain file comes
        // just before it.
        List<JSONObject> uploads = server.uploads();
        JSONObject log = uploads.get(uploads.size() - 1);
        JSONObject upload = uploads.get(uploads.size() - 2);
        assertEquals(email, upload.getString("owner"));
        assertEquals("7", upload.getJSONObject("fields").getString("businessId"));
        assertEquals("log", log.getString("kind"));
        assertEquals("no key", log.getJSONObject("fields").getString("problem"));
        // size is the file's byte count, and "log line" is 8 bytes.
        assertEquals(8, log.getIntValue("size"));
    }

    @Test
    public void appUpdateAsksTheServerThenTheStore() {
        // With no store update on offer, checkAppUpdate gives versionCode 1 and a googleVerCode of
        // 0.
        AppInfoBean none = JSON.parseObject(call(lms::checkAppUpdate).data, AppInfoBean.class);
        assertEquals(1, none.getVersionCode());
        assertEquals(0, none.getGoogleVerCode());

        // Once the store offers version 9, googleVerCode is 9, and startUpdateApp with a live
        // Activity must show the immediate update flow. The finally withdraws the offer so later
        // tests see none.
        PlayStore.store().setUpdateAvailable(9);
        try {
            AppInfoBean some = JSON.parseObject(call(lms::checkAppUpdate).data, AppInfoBean.class);
            assertEquals(9, some.getGoogleVerCode());
            lms.startUpdateApp(Robolectric.buildActivity(Activity.class).setup().get(), 5);
            assertTrue(PlayStore.store().isImmediateFlowVisible());
        } finally {
            PlayStore.store().setUpdateNotAvailable();
        }
    }
}
