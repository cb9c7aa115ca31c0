/*
 * Checks the SDK's HTTP client against BackendServer, the parser of the code, msg and data
 * envelope, and the lookup from codes to messages. send posts to a path with the token and sign
 * flags and then waits until the Result callback has written text, so each request finishes before
 * the next assertion. The signing test compares HTTP.signParams with the app's own ParamsUtil, and
 * the second test needs no server at all.
 */
package com.dorritro.lms.sdk.network;

import static org.junit.Assert.assertEquals;

import com.briberel.comm.base.BaseActivityTest;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.topkey.utils.ParamsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.HashMap;
import java.util.Map;

import start.Screens;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HTTPTest {

    /** Keeps what a request ended in: the body, or "fail: message, code", or "error: message". */
    static class Result implements IResponseCallback {
        /**
         * Stays null until one of the three callbacks fires; send waits on exactly that, so a
         * request that never calls back leaves the test waiting.
         */
        String text;

        @Override
        public void onResponse(String result) {
            text = result;
        }

        @Override
        public void onFail(Exception ex) {
            text = "error: " + ex.getMessage();
        }

        @Override
        public void onFail(String err, String code) {
            text = "fail: " + err + ", " + code;
        }
    }

    private static String send(String path, boolean token, boolean sign) {
        Result result = new Result();
        HTTP.getInstance().post(UrlConstant.BASE_URL + path, token, sign, null, result);
        Screens.waitFor(() -> result.text != null);
        return result.text;
    }

    @Test
    public void requestsAreSignedAsTheAppSignsAndCarryTheTokenOnlyWhenAsked() {
        // Removing sign and signing the rest again with the app's ParamsUtil must give the same
        // value, so the SDK and the app agree on the signing rule; the map also carries the app
        // key.
        Map<String, String> signed = HTTP.signParams();
        Map<String, Object> plain = new HashMap<>(signed);
        plain.remove("sign");
        assertEquals(Config.APP_KEY, plain.get("appkey"));
        assertEquals(ParamsUtil.getNewSignToken(plain), signed.get("sign"));

        // With no token in either call, the same path succeeds when signed and comes back with
        // code 4003 when not.
        assertEquals(LMS.SUCCESS, ResponseBean.convertCommonBean(send("api/v1/user/dic/getDic", false, true), null).code);
        assertEquals(4003, ResponseBean.convertCommonBean(send("api/v1/user/dic/getDic", false, false), null).code);

        // After login the token alone is enough for this path, with no signature; without the
        // token the server's 401 arrives through onFail(String, String).
        BaseActivityTest.login();
        assertEquals(LMS.SUCCESS, ResponseBean.convertCommonBean(send("api/v1/user/platUser/queryNew", true, false), null).code);
        // An error status: the envelope's message first, then its code.
        assertEquals("fail: unauthorized, 401", send("api/v1/user/platUser/queryNew", false, false));
    }

    @Test
    public void envelopeGivesCodeMessageAndDataAndCodesMapToMessages() {
        // data comes back as the raw JSON text of the object, not as a parsed value; a body that
        // is not JSON yields code LMS.ERROR instead of throwing.
        CommonBean bean = ResponseBean.convertCommonBean("{\"code\":2000,\"msg\":\"ok\",\"data\":{\"a\":1}}", null);
        assertEquals(2000, bean.code);
        assertEquals("ok", bean.msg);
        assertEquals("{\"a\":1}", bean.data);
        assertEquals(LMS.ERROR, ResponseBean.convertCommonBean("<html>", null).code);

        android.content.Context context = RuntimeEnvironment.getApplication();
        // getResString takes a code as an int or as a string; a code with no message, such as
        // 12345, gives an empty string.
        assertEquals(context.getString(R.string.http_code_z1000), StringUtils.getResString(context, LMS.ERROR));
        assertEquals(context.getString(R.string.http_code_401), StringUtils.getResString(context, "401"));
        assertEquals("", StringUtils.getResString(context, 12345));
    }
}
