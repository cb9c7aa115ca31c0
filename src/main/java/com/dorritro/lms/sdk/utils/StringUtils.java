/*
 * Validates user input with three precompiled patterns, and maps server codes to string resources
 * that are looked up by name at runtime.
 */
package com.dorritro.lms.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /** 8 to 20 characters of letters, digits and symbols, with at least one letter and one digit. */
    private static final Pattern REGISTER_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}$");
    private static final Pattern HTTP_URL = Pattern.compile("^https?://[\\w.-]+(:\\d+)?(/\\S*)?$");

    /**
     * The message for a server code: the string resource http_code_CODE, a minus sign written as
     * 'z' (-996 is http_code_z996). "" when there is none.
     */
    public static String getResString(Context context, int code) {
        return getResString(context, String.valueOf(code));
    }

    public static String getResString(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return "";
        }
        // Trimming first lets " 401 " find http_code_401.
        String name = "http_code_" + code.trim().replace('-', 'z');
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        if (id == 0) {
            return "";
        }
        return context.getString(id);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * The rule a new password must pass (see lms_login_password_error_tip).
     */
    public static boolean isRegisterPassword(String password) {
        // "abc12345" passes; "abcdefgh" fails the digit lookahead, and a space fails the 0x21 to
        // 0x7e range.
        return !TextUtils.isEmpty(password) && REGISTER_PASSWORD.matcher(password).matches();
    }

    /**
     * http:// or https://, a host, an optional port and path.
     */
    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && HTTP_URL.matcher(url).matches();
    }
}
