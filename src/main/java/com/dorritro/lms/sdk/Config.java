/*
 * Every field except the two credentials is a compile-time constant, so callers get its value
 * inlined.
 */
package com.dorritro.lms.sdk;

/**
 * Constants of the SDK: names of its stored settings, accounts and broadcasts, and the values the
 * login request sends. APP_KEY and APP_SECRET sign every request; the host may replace them
 * through LMS.setAppKey and LMS.setAppSecret.
 */
public class Config {

    /**
     * Static and not final, so a write changes the value for every later reader in the process.
     */
    public static String APP_KEY = "topkey";
    public static String APP_SECRET = "topkey-secret";

    /**
     * Loaded by LMS in its static block: lib + this name + .so.
     */
    public static final String NAME_ENCRYPT_LIBRARY = "lmsencrypt";

    /**
     * Client type of this app, sent as the clientType and type headers.
     */
    public static final String CLIENT_TYPE = "2";

    /**
     * grant_type and scope of a password login.
     */
    public static final String VALUE_GRANT_TYPE_PWD = "password";
    public static final String VALUE_SCOPE = "server";

    /**
     * Account that holds the current login (EMAIL, TOKEN, PASS ...).
     */
    public static final String KEY_DEFAULT_ACCOUNT_NAME = "LMS_DEFAULT_ACCOUNT";
    /**
     * Account that holds the history of logged-in users (HISTORY_USER_INFO).
     */
    public static final String KEY_MANAGER_ACCOUNT_NAME = "LMS_MANAGER_ACCOUNT";

    /**
     * Names used as storage keys; renaming one loses access to the values saved under the old
     * name.
     */
    public static final String KEY_PRODUCT_TYPE = "KEY_PRODUCT_TYPE";
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_REMEMBER_PASSWORD = "KEY_REMEMBER_PASSWORD";
    public static final String KEY_STATEMENT_TYPE = "KEY_STATEMENT_TYPE";

    /**
     * Intent action strings; senders and receivers must use exactly the same text.
     */
    public static final String ACTION_BROADCAST_LOGIN = "com.dorritro.lms.sdk.ACTION_LOGIN";
    public static final String ACTION_BROADCAST_LOGOFF = "com.dorritro.lms.sdk.ACTION_LOGOFF";
}
