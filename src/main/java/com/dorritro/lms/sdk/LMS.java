/*
 * Acts as the single entry point of an Android account SDK: a lazily created singleton that, once
 * init has stored the application context and the account helper, sends login, registration,
 * profile, device binding and transfer, upload and update-check requests through HTTP and hands
 * each result to a caller callback. Session data such as tokens, the saved password, the user id
 * and the account history is kept through AccountManagerHelper, while language, product type and
 * base URL sit in SPUtils. Most request methods follow one pattern: answer INVALID when logged
 * out, build RequestParams, post, then fill a fresh CommonBean from the answer or set ERROR from
 * the exception. Login, profile fetches and syncUserInfo feed updatePersonData, which fires the
 * one-shot sync callback, and logout clears the accounts, fires the one-shot logout callback and
 * sends a local broadcast.
 */
package com.dorritro.lms.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.dorritro.lms.sdk.activity.LmsBaseLoginActivity;
import com.dorritro.lms.sdk.activity.LmsEnvConfigureActivity;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.activity.LmsLoginDialogActivity;
import com.dorritro.lms.sdk.activity.LmsModifyNameActivity;
import com.dorritro.lms.sdk.activity.LmsModifyPassActivity;
import com.dorritro.lms.sdk.activity.LmsUserInfoActivity;
import com.dorritro.lms.sdk.activity.info.LmsInfoActivity;
import com.dorritro.lms.sdk.bean.AppInfoBean;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.DeviceBean;
import com.dorritro.lms.sdk.bean.HistoryUserBean;
import com.dorritro.lms.sdk.bean.LogFileParamsBean;
import com.dorritro.lms.sdk.bean.LoginBean;
import com.dorritro.lms.sdk.bean.MobileInfoBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.bean.RegisterBean;
import com.dorritro.lms.sdk.bean.UserInfoBean;
import com.dorritro.lms.sdk.bean.VehicleBean;
import com.dorritro.lms.sdk.encryption.Encryption;
import com.dorritro.lms.sdk.helper.AccountManagerHelper;
import com.dorritro.lms.sdk.helper.RefreshTokenTask;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.listener.ILoginCallback;
import com.dorritro.lms.sdk.listener.ILogoutCallback;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.listener.IRegisterCallback;
import com.dorritro.lms.sdk.listener.ISycnCallback;
import com.dorritro.lms.sdk.listener.IUserCallback;
import com.dorritro.lms.sdk.network.HTTP;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.network.ResponseBean;
import com.dorritro.lms.sdk.network.ResponseHelper;
import com.dorritro.lms.sdk.utils.AesHelper;
import com.dorritro.lms.sdk.utils.DateUtils;
import com.dorritro.lms.sdk.utils.ImageUtil;
import com.dorritro.lms.sdk.utils.LanguageUtil;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.ParamsUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.SystemUtil;
import com.dorritro.lms.sdk.utils.TLog;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.lms.sdk.xutils.x;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.android.gms.tasks.Task;

public class LMS {

    /**
     * Result codes used across the class. SUCCESS is compared against the code in server answers.
     * FAIL marks input rejected locally before any request is sent. ERROR marks a transport
     * exception or an unparsable login answer. INVALID is both the local answer for a logged-out
     * caller and the server code that makes syncUserInfo log out.
     */
    public static final int SUCCESS = 2000;
    public static final int FAIL = -1;
    public static final int ERROR = -1000;
    public static final int INVALID = 401;

    /**
     * Application context set by init and null until then, so every method that reaches SPUtils,
     * the account helper or an activity needs init to have run first; being static, it is shared
     * by every caller in the process.
     */
    public static Context mContext;

    static {
        // Runs once when the class is first loaded, so the native library is loaded before
        // getInstance can hand out any instance.
        System.loadLibrary(Config.NAME_ENCRYPT_LIBRARY);
    }

    /**
     * Created by getInstance on first use; the chaining setters return this field, so chained
     * calls always continue on the shared instance.
     */
    private static LMS mInstance;

    /**
     * Callback slots filled by activityLogin, dialogLogin, activityRegister, setLogoutCallback and
     * login; the matching delivery methods near the end clear each slot after it fires, so every
     * registration is answered at most once.
     */
    private ILoginCallback mILoginCallback;
    private ILogoutCallback mILogoutCallback;
    private IRegisterCallback mIRegisterCallback;
    private ISycnCallback mISycnCallback;
    /**
     * JSON strings kept so the no-argument activityInfo can reopen the info screen with the values
     * last given through setLibJson, setOtherJson or the two-argument activityInfo.
     */
    private String mLibJson;
    private String mOtherJson;

    /**
     * Written and read only inside the handlers that parse a whole answer into it (getUserInfo,
     * syncUserInfo). Every other request method keeps its own bean in a local of the same name,
     * so two requests in flight never share one.
     */
    private CommonBean mCommonBean = null;
    /**
     * Set in init; every session read and write in this class goes through this helper, so it must
     * be set before any login, token or history call.
     */
    private AccountManagerHelper mAccountManagerHelper;
    /**
     * Chosen by setUrlType. When true, login sends account and password as body parameters without
     * grant type and scope, and register sends the address under the account field instead of
     * email; the flag is also handed to UrlConstant with the base URL.
     */
    private boolean mIsOtherProject;

    /**
     * Returns the history JSON to store. With an empty account it returns the stored history
     * unchanged; otherwise it merges stored history, the currently logged users from the helper
     * and the new account and password pair, keeping one entry per email.
     */
    private String getHistoryUserJson(String account, String pass) {
        String oldUsersJson = mAccountManagerHelper.getAccountDataByKey(Config.KEY_MANAGER_ACCOUNT_NAME,"HISTORY_USER_INFO");
        if (TextUtils.isEmpty(account)) {
            return oldUsersJson;
        } else {
            List<HistoryUserBean> usersList = new ArrayList<>();
            if (!TextUtils.isEmpty(oldUsersJson)) {
                usersList.addAll(JSON.parseArray(oldUsersJson, HistoryUserBean.class));
            }
            usersList.addAll(mAccountManagerHelper.getLoggedUsers());
            usersList.add(new HistoryUserBean(account, pass));
            // One entry per email: a later entry replaces an earlier one with the same email, so
            // the new account's password wins, and each email keeps the place where it first
            // appears (stored history, then logged-in users, then the new account).
            Map<String, HistoryUserBean> map = new LinkedHashMap<>();
            // Worked example: stored [a:p1, b:p2], logged users [a:p3], new a:p4 gives the map
            // a→p4 then b→p2, so the result is [a:p4, b:p2]: a keeps its first slot but takes the
            // newest password.
            for (HistoryUserBean user : usersList) map.put(user.email, user);

            usersList = new ArrayList<>(map.values());
            // WriteMapNullValue writes null fields as explicit null keys instead of dropping them,
            // so every stored entry carries the same set of keys.
            return JSON.toJSONString(usersList, SerializerFeature.WriteMapNullValue);
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * init and the setters rely on this field being the one callers hold.
     */
    public static LMS getInstance() {
        if (mInstance == null) {
            mInstance = new LMS();
        }
        return mInstance;
    }

    /**
     * 初始化LMS，生成上下文
     * @param context 上下文
     */
    public LMS init(Application context) {
        // Prepares the network library with the application before any request method can run.
        x.Ext.init(context);
        // Stored before the account helper is created and before setUrlType runs, because both of
        // them read mContext.
        mContext = context.getApplicationContext();
        mAccountManagerHelper = AccountManagerHelper.getInstance(mContext);
        // Resets the project flag to false, migrates the stored base URL if needed and publishes
        // it to UrlConstant; a caller wanting the other project type calls setUrlType(true) after
        // init, which repeats the same steps.
        setUrlType(false);

        return mInstance;
    }

    /**
     * Persisted through SPUtils rather than held in memory, so it survives restarts;
     * checkAppUpdate and getStatement read it back through getProductType.
     */
    public LMS setProductType(String productType) {
        SPUtils.getInstance(mContext).put(Config.KEY_PRODUCT_TYPE, productType);
        return mInstance;
    }

    public String getProductType() {
        return (String) SPUtils.getInstance(mContext).get(Config.KEY_PRODUCT_TYPE);
    }

    public LMS setLanguage(String language) {
        // An empty value is replaced by the locale language at the moment of the call, and that
        // replacement is what gets stored, so later locale changes do not reach it.
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getCurrentLanguage();
        }
        SPUtils.getInstance(mContext).put(Config.KEY_LANGUAGE, language);
        return mInstance;
    }

    /**
     * A stored Chinese code in either separator form becomes a short region code: "zh_TW" or
     * "zh-TW" returns "HK", "zh-CN" or "zh_CN" returns "CN". Other stored values pass through
     * unchanged, and with nothing stored the locale language is returned without this mapping.
     */
    public String getLanguage() {
        String language = (String) SPUtils.getInstance(mContext).get(Config.KEY_LANGUAGE);
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getCurrentLanguage();
        } else {
            if(TextUtils.equals(language,"zh-CN") || TextUtils.equals(language,"zh_CN")){
                language = "CN";
            }else if(TextUtils.equals(language,"zh-TW")|| TextUtils.equals(language,"zh_TW")){
                language = "HK";
            }
        }
        return language;
    }

    /**
     * Stores the orientation that getScreenOrientation hands back; the value is only kept here,
     * nothing in this class applies it.
     */
    public LMS setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
        return mInstance;
    }

    /**
     * Portrait until setScreenOrientation is called.
     */
    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    /**
     * Writes the static TLog.isDebug flag, which affects every TLog call in the process, not only
     * those in this class.
     */
    public LMS setEnabledLog(boolean enabledLog) {
        TLog.isDebug = enabledLog;
        return mInstance;
    }

    /**
     * Does nothing when logged out; otherwise hands the refresh to the RefreshTokenTask singleton
     * and returns at once without waiting for a result.
     */
    public void refreshToken() {
        if (!isLogin()) return;
        RefreshTokenTask.getInstance().start();
    }

    /**
     * Refreshes the token and reports through the callback: the new access token as read from the
     * answer, or null when logged out, on a transport exception or when the answer is not JSON.
     */
    public void refreshToken(final IResponseCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }
        RequestParams params = new RequestParams();
        // The key read here is the same REFRESH_TOKE key that login and this method write, so
        // renaming it in one place breaks refreshing.
        params.addQueryStringParameter("refresh_token", mAccountManagerHelper.getAccountDataByKey("REFRESH_TOKE", false));
        params.addQueryStringParameter("grant_type", "refresh_token");
        params.addQueryStringParameter("scope", "server");
        HTTP.getInstance().post(UrlConstant.URL_REFRESH_TOKEN, false, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "刷新token返回");
                try {
                    JSONObject jsonObj = JSON.parseObject(result);
                    String token = jsonObj.getString("access_token");
                    // Stored session values are replaced only when the answer holds an access
                    // token; an answer without one leaves the old session untouched and the
                    // callback receives whatever access_token read as.
                    if (!TextUtils.isEmpty(token)) {
                        mAccountManagerHelper.setAccountDataByKey("TOKEN", token, false);
                        mAccountManagerHelper.setAccountDataByKey("TOKEN_TYPE", jsonObj.getString("token_type"), false);
                        mAccountManagerHelper.setAccountDataByKey("REFRESH_TOKE", jsonObj.getString("refresh_token"), false);
                        mAccountManagerHelper.setAccountDataByKey("TOKEN_EXPIRES", "" + jsonObj.getLongValue("expires_in"), false);
                        mAccountManagerHelper.setAccountDataByKey("SCOPE", jsonObj.getString("scope"), false);
                        mAccountManagerHelper.setAccountDataByKey("LICENSE", jsonObj.getString("license"), false);
                        mAccountManagerHelper.setAccountDataByKey("USER_ID", "" + jsonObj.getLongValue("user_id"), false);
                    }
                    if (callback != null) callback.onResponse(token);
                } catch (JSONException e) {
                    TLog.e("bcf", "刷新token失败: " + e.getMessage());
                    if (callback != null) callback.onResponse(null);
                }
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "刷新token失败: " + ex.getMessage());
                if (callback != null) callback.onResponse(null);
            }

            @Override
            public void onFail(String err, String code) {
                // Failures that come with a status code are passed to ResponseHelper.handleFailure
                // together with this same callback.
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Builds a JSON snapshot of app version, memory, storage, device model and build, locale and
     * time. Email, user id and dorritroId are added only when logged in; dorritroId is empty when
     * no profile is stored locally.
     */
    public String getMobileInfo() {
        MobileInfoBean build = new MobileInfoBean();
        build.versionName = SystemUtil.getAppVersionName(mContext);
        build.versionCode = SystemUtil.getAppVersionCode(mContext);
        build.sdkVersion = "2.6.6";
        build.availMemory = SystemUtil.getAvailMemory(mContext);
        build.availExternalStorage = SystemUtil.getAvailableExternalStorage(mContext);
        build.model = Build.MODEL;
        build.display = Build.DISPLAY;
        build.language = getLanguage();
        build.systemLanguage = LanguageUtil.getSystemLocal().getLanguage();
        build.brand = Build.BRAND;
        build.phoneVersion = Build.VERSION.RELEASE;
        build.currentTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        // Short display name of the default time zone, using the standard-time form even when
        // daylight time is in effect.
        build.timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (isLogin()) {
            build.email = getLoginName();
            build.userId = mAccountManagerHelper.getAccountDataByKey("USER_ID", true);
            PersonInfoBean personInfoBean = getLocalUserInfo();
            build.dorritroId =  "";
            if (personInfoBean!=null){
                build.dorritroId =  personInfoBean.dorritroId;
            }
        }
        TLog.i("bcf", "手机相关信息：" + JSON.toJSONString(build, SerializerFeature.WriteMapNullValue));
        // WriteMapNullValue keeps unset fields as null keys, so the receiver always sees the full
        // field set, including the account fields when logged out.
        return JSON.toJSONString(build, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Stores both callbacks for later delivery through loginCallback and syncCallback, then starts
     * the full-screen login activity in login mode using the application context.
     */
    public void activityLogin(ILoginCallback callback, ISycnCallback syncCallback) {
        mILoginCallback = callback;
        mISycnCallback = syncCallback;
        LmsLoginActivity.startActivity(mContext, LmsBaseLoginActivity.TYPE_LOGIN);
    }

    /**
     * Same as activityLogin, but opens the dialog-styled login activity; both store the callbacks
     * the same way, so a later call replaces the earlier pair.
     */
    public void dialogLogin(ILoginCallback callback, ISycnCallback syncCallback) {
        mILoginCallback = callback;
        mISycnCallback = syncCallback;
        LmsLoginDialogActivity.startActivity(mContext, LmsBaseLoginActivity.TYPE_LOGIN);
    }

    /**
     * Opens the same login activity in register mode; the stored callback is answered through
     * registerCallback.
     */
    public void activityRegister(IRegisterCallback callback) {
        mIRegisterCallback = callback;
        LmsLoginActivity.startActivity(mContext, LmsBaseLoginActivity.TYPE_REGISTER);
    }

    /**
     * A logged-out caller is sent to login with no callbacks, so nothing here reopens the password
     * screen after logging in.
     */
    public void activityModifyPass() {
        if (!isLogin()) {
            activityLogin();
        } else {
            LmsModifyPassActivity.startActivity(mContext);
        }
    }

    /**
     * Registers the logout callback before opening the screen, so a logout that starts from there
     * reaches it through logoutCallback.
     */
    public void activityUserInfo(ILogoutCallback callback) {
        setLogoutCallback(callback);
        activityUserInfo();
    }

    public void activityUserInfo() {
        if (!isLogin()) {
            activityLogin();
        } else {
            LmsUserInfoActivity.startActivity(mContext);
        }
    }

    public void activityModifyName() {
        if (!isLogin()) {
            activityLogin();
        } else {
            LmsModifyNameActivity.startActivity(mContext);
        }
    }

    /**
     * The saved login email read from the account helper; it is also used to overwrite the email
     * of every fetched profile.
     */
    public String getLoginName() {
        return mAccountManagerHelper.getAccountDataByKey("EMAIL", true);
    }

    /**
     * Returns the password as login saved it, which is the Encryption.encodeKey form; login
     * compares a given password with this value to tell a stored password from a typed one.
     */
    public String getLoginPass() {
        return mAccountManagerHelper.getAccountDataByKey("PASS", true);
    }

    /**
     * Parses the history JSON kept on the manager account, in the merge order built by
     * getHistoryUserJson.
     */
    public List<HistoryUserBean> getHistoryUsers() {
        String historyUserJson = mAccountManagerHelper.getAccountDataByKey(Config.KEY_MANAGER_ACCOUNT_NAME,"HISTORY_USER_INFO");
        return JSON.parseArray(historyUserJson, HistoryUserBean.class);
    }

    public AccountManagerHelper getAccountManagerHelper() {
        return mAccountManagerHelper;
    }

    /**
     * Saves the merged history as account data on the manager account, with an empty password; a
     * failure is only logged, nothing is reported to the caller.
     */
    public void saveHistoryUsers(String account, String pass) {
        Bundle bundle = new Bundle();
        bundle.putString("HISTORY_USER_INFO", getHistoryUserJson(account, pass));
        boolean success = mAccountManagerHelper.addAccountExplicitly(bundle, Config.KEY_MANAGER_ACCOUNT_NAME, "");
        if (success) TLog.i("bcf", "保存历史用户数据成功：" + bundle.getString("HISTORY_USER_INFO"));
        else TLog.i("bcf", "保存历史用户数据失败");
    }

    /**
     * Removes history entries whose email matches any entry in delUsers, removes the per-email
     * account login created for each one, then writes the remaining history back. Null or empty
     * input, or an empty history, returns without writing anything.
     */
    public void deleteHistoryUser(List<HistoryUserBean> delUsers) {
        if (delUsers == null || delUsers.size() <= 0) return;
        List<HistoryUserBean> loggedUsers = getHistoryUsers();
        if (loggedUsers == null || loggedUsers.size() <= 0) return;
        // The copy-on-write list iterates over a snapshot, so removing from it inside the loop
        // raises no ConcurrentModificationException.
        CopyOnWriteArrayList<HistoryUserBean> usersList = new CopyOnWriteArrayList<>(loggedUsers);
        for (HistoryUserBean historyLU : usersList) {
            for (HistoryUserBean delLU : delUsers) {
                if (TextUtils.equals(historyLU.email, delLU.email)) {
                    usersList.remove(historyLU);
                    mAccountManagerHelper.removeAccountByName(historyLU.email);
                }
            }
        }
        Bundle bundle = new Bundle();
        // Serialized without WriteMapNullValue, unlike getHistoryUserJson, so null fields are left
        // out of this rewrite.
        bundle.putString("HISTORY_USER_INFO", JSON.toJSONString(usersList));
        mAccountManagerHelper.addAccountExplicitly(bundle, Config.KEY_MANAGER_ACCOUNT_NAME, "");
    }

    /**
     * Read with the false flag, the same flag refreshToken writes the token with.
     */
    public String getToken() {
        return mAccountManagerHelper.getAccountDataByKey("TOKEN", false);
    }

    public boolean isLogin() {
        return mAccountManagerHelper.isLogin();
    }

    /**
     * Defaults isSync to true, so a successful login also fetches and stores the profile.
     */
    public void login(String account, String password, ILoginCallback callback) {
        login(account, password, true, callback);
    }

    public void login(String account, String password, boolean isSync, ILoginCallback callback) {
        login(account, password, isSync, callback, null);
    }

    /**
     * Empty account or password is answered at once with result false and no request. Otherwise
     * the credentials are posted; an answer with an access token stores session and history,
     * optionally syncs and broadcasts login, while any other outcome calls logout.
     */
    public void login(String account, String password, boolean isSync, ILoginCallback callback, ISycnCallback sycnCallback) {

        LoginBean loginBean = new LoginBean();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            loginBean.result = false;
            loginBean.data = "用户名和密码不能为空";
            callback.callback(loginBean);
        } else {
            // Only a non-null value replaces the slot, so a sync callback stored earlier by
            // activityLogin or dialogLogin survives a login call that passes none.
            if (sycnCallback != null) {
                mISycnCallback = sycnCallback;
            }
            RequestParams params = new RequestParams();
            if (mIsOtherProject) {
                params.addBodyParameter("account", account);
                // If the given password equals the stored one, it is the encoded form saved by an
                // earlier login and is decoded first; a typed password is used as is. Either way
                // it is AES-encrypted and then URL-encoded with the params charset.
                String censorPass = TextUtils.equals(getLoginPass(), password) ? Encryption.decodeKey(password) : password;
                String newPass = AesHelper.encryptPass(censorPass);
                String urlPass = ParamsUtil.encode(newPass, params.getCharset());
                params.addBodyParameter("password", urlPass);
            } else {
                params.addQueryStringParameter(mIsOtherProject ? "account" : "username", account);
                String censorPass = TextUtils.equals(getLoginPass(), password) ? Encryption.decodeKey(password) : password;
                String newPass = AesHelper.encryptPass(censorPass);
                String urlPass = ParamsUtil.encode(newPass, params.getCharset());
                params.addQueryStringParameter("password", urlPass);
                params.addQueryStringParameter("grant_type", Config.VALUE_GRANT_TYPE_PWD);
                params.addQueryStringParameter("scope", Config.VALUE_SCOPE);
            }
            HTTP.getInstance().post(UrlConstant.URL_LOGIN,false,params, new IResponseCallback() {

                @Override
                public void onResponse(String json) {
                    TLog.i("bcf", "登录结果返回");
                    try {
                        JSONObject jsonObj = JSON.parseObject(json);
                        loginBean.data = json;
                        String token = jsonObj.getString("access_token");
                        if (!TextUtils.isEmpty(token)) {
                            loginBean.code = SUCCESS;
                            // The email is also written to SPUtils, apart from the account data,
                            // so it stays readable there after logout removes the accounts.
                            SPUtils.getInstance(mContext).put("EMAIL", account);
                            // A typed password is encoded before saving; a value equal to the
                            // stored one is already encoded and is saved unchanged, so it is never
                            // encoded twice.
                            String passwordSave; if (TextUtils.equals(getLoginPass(), password)) passwordSave = password; else passwordSave = Encryption.encodeKey(password);
                            saveHistoryUsers(account, passwordSave);
                            Bundle bundle = new Bundle();
                            bundle.putString("EMAIL", account);                                 //邮箱
                            bundle.putString("TOKEN", token);                                   //token
                            bundle.putString("PASS", passwordSave);                             //密码
                            bundle.putString("TOKEN_TYPE", jsonObj.getString("token_type"));       //token类型
                            bundle.putString("REFRESH_TOKE", jsonObj.getString("refresh_token"));  //用于刷新token
                            bundle.putString("TOKEN_EXPIRES", jsonObj.getLongValue("expires_in") + "");           //token过期时间
                            bundle.putString("SCOPE", jsonObj.getString("scope"));
                            bundle.putString("LICENSE", jsonObj.getString("license"));
                            bundle.putString("USER_ID", jsonObj.getIntValue("user_id") + "");                     //用户id
                            bundle.putString("LOGIN_TIME", "" + System.currentTimeMillis());
                            JSONObject userInfo = jsonObj.getJSONObject("user_info");
                            // The same bundle is saved twice, under the login email with the given
                            // password and under the default account name; both writes must
                            // succeed before the profile sync runs.
                            boolean isAddAccountSuccess = mAccountManagerHelper.addAccountExplicitly(bundle, account, password);
                            boolean isDefaultAddAccountSuccess = mAccountManagerHelper.addAccountExplicitly(bundle, Config.KEY_DEFAULT_ACCOUNT_NAME, "");
                            if (isAddAccountSuccess && isDefaultAddAccountSuccess && isSync) {
                                TLog.w("bcf", "写入当前登录用户TOKEN：" + getLoginName());
                                PersonInfoBean personInfoBean = getLocalUserInfo();
                                if (personInfoBean != null) {
                                    // The server's dorritroId from user_info replaces the locally
                                    // stored one before the full sync request.
                                    String servDorritroId = userInfo.getString("dorritroId");
                                    personInfoBean.dorritroId = servDorritroId;
                                    updatePersonData(personInfoBean);
                                }
                                syncUserInfo();
                            }
                            // The login broadcast is sent on every token answer, even when one of
                            // the account writes failed and no sync ran.
                            Intent loginIntent = new Intent(Config.ACTION_BROADCAST_LOGIN);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(loginIntent);
                        } else {
                            // No token: the server code and message go to the caller, and logout
                            // clears any session left from before.
                            loginBean.code = jsonObj.getIntValue("code");
                            loginBean.data = jsonObj.getString("msg");
                            logout();
                        }
                    }  catch (JSONException e) {
                        // An answer that is not JSON counts as ERROR and also clears the session.
                        loginBean.code = ERROR;
                        logout();
                        e.printStackTrace();
                    }
                    // Runs after both branches, so the caller is answered only once the session
                    // has been stored or cleared.
                    if (callback != null) callback.callback(loginBean);
                }

                @Override
                public void onFail(Exception e) {
                    TLog.e("bcf", "登录失败: " + e.getMessage());
                    loginBean.code = ERROR;
                    loginBean.data = e.getMessage();
                    if (callback != null) callback.callback(loginBean);
                }

                @Override
                public void onFail(String err, String responseCode) {
                    TLog.e("bcf", "登录失败: " + err );
                    // Here the caller is answered first and logout runs afterwards, the reverse of
                    // the token-less answer above.
                    loginBean.code = Integer.parseInt(responseCode);
                    if (callback != null) callback.callback(loginBean);
                    logout();
                }
            });
        }
    }

    /**
     * All three fields are required, else result false is answered without a request. Password and
     * confirmation are both sent AES-encrypted from the same value, with the client type as a
     * header.
     */
    public void register(String account, String password, String verifyCode, final IRegisterCallback callback) {
        final RegisterBean registerBean = new RegisterBean();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
            registerBean.result = false;
            registerBean.data = "用户名、密码、验证码不能为空";
            callback.callback(registerBean);
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("clientType", Config.CLIENT_TYPE);
        params.addBodyParameter(mIsOtherProject ? "account" : "email", account);
        params.addBodyParameter("validateCode", verifyCode);
        params.addBodyParameter("password", AesHelper.encryptPass(password));
        params.addBodyParameter("confirmPassword", AesHelper.encryptPass(password), params.getCharset());
        HTTP.getInstance().post(UrlConstant.URL_REGISTER, false, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "注册: " + result);
                ResponseBean response = JSON.parseObject(result, ResponseBean.class);
                // On SUCCESS the message goes to desc and the answer data, as text, to data; on
                // any other code the message goes to data and is skipped when empty.
                if (SUCCESS == response.getCode()) {
                    registerBean.code = response.getCode();
                    registerBean.desc = response.getMsg();
                    if (response.getData() != null) {
                        registerBean.data = response.getData().toString();
                    }
                } else {
                    registerBean.code = response.getCode();
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        registerBean.data = response.getMsg();
                    }
                }
                if (callback != null) callback.callback(registerBean);
            }

            @Override
            public void onFail(Exception ex) {
                ex.printStackTrace();
                TLog.e("bcf", "注册失败: " + ex.getMessage());
                registerBean.code = ERROR;
                registerBean.desc = ex.getMessage();
                if (callback != null) callback.callback(registerBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Asks the server for the latest version info for the stored product type and language, then
     * asks the Play update service. On a SUCCESS answer the callback fires only after the Play
     * query ends, so its data already holds the Play version code.
     */
    public void checkAppUpdate(ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        RequestParams params = new RequestParams();
        String language = getLanguage();
        params.addHeader("type", Config.CLIENT_TYPE);
        params.addBodyParameter("productType", getProductType());
        params.addBodyParameter("language", language);
        HTTP.getInstance().post(UrlConstant.URL_APP_VERSION_UPDATE,false, true, true, true, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                ResponseBean response = JSON.parseObject(result, ResponseBean.class);
                if (response.getCode() == SUCCESS) {
                    mCommonBean.code = response.getCode();
                    mCommonBean.msg = response.getMsg();
                    // Kept in a field so startUpdateApp and getUpdateAppInfoBean can use it after
                    // this call has returned.
                    mAppInfoBean = JSON.parseObject(response.getData().toString(), AppInfoBean.class);
                    // Created on the first successful check and reused; startUpdateApp needs it
                    // non-null to start the Play flow.
                    if (mAppUpdateManager == null) mAppUpdateManager = AppUpdateManagerFactory.create(mContext);
                    Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();
                    appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                        int updateAvailability = appUpdateInfo.updateAvailability();
                        // 2: update available, 1: immediate update type
                        if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            // Kept only when an update is available and the immediate flow is
                            // allowed; otherwise mAppUpdateInfo keeps its previous value.
                            mAppUpdateInfo = appUpdateInfo;
                            mAppInfoBean.setGoogleVerCode(mAppUpdateInfo.availableVersionCode());
                        }
                    });
                    appUpdateInfoTask.addOnFailureListener(exception -> {
                        // A failed Play query sets the Play version code to -1, so in
                        // startUpdateApp any newer server version code wins and the web link is
                        // used.
                        mAppUpdateInfo = null;
                        mAppInfoBean.setGoogleVerCode(-1L);
                    });
                    // A complete listener runs after success and after failure alike, so the
                    // caller is answered whichever way the Play query ends.
                    appUpdateInfoTask.addOnCompleteListener(task -> {
                        mCommonBean.data = JSON.toJSONString(mAppInfoBean, SerializerFeature.WriteMapNullValue);
                        TLog.i("bcf", "app升级：" + JSON.toJSONString(mCommonBean, SerializerFeature.WriteMapNullValue));
                        if (callback != null) callback.callback(mCommonBean);
                    });
                } else {
                    TLog.i("bcf", "app升级：" + result);
                    // Answers other than SUCCESS skip the Play query and go straight to the caller
                    // through convertCommonBean.
                    if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, null));
                }
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "检查更新失败：" + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Last version info from checkAppUpdate; null until a check succeeds, which makes
     * startUpdateApp return at once.
     */
    private AppInfoBean mAppInfoBean;
    public AppInfoBean getUpdateAppInfoBean() {
        return mAppInfoBean;
    }

    /**
     * Created by checkAppUpdate; the update info is set there only when an immediate Play update
     * is possible.
     */
    private AppUpdateManager mAppUpdateManager;
    private AppUpdateInfo mAppUpdateInfo;

    /**
     * Picks the update route after checkAppUpdate has run. A null version info or activity returns
     * without doing anything.
     */
    public void startUpdateApp(Activity activity, int requestCode) {
        if (mAppInfoBean == null || activity == null) {
            return;
        }
        long versionCode = 0L;
        try {
            PackageInfo info = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // getLongVersionCode exists from API level P on; older releases only offer the int
            // versionCode. If the package lookup fails the version stays 0, so any positive remote
            // code counts as newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) versionCode = info.getLongVersionCode(); else versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("bcf", "getAppVersionCode exception：" + e.getMessage());
        }

        // Example: installed 10, Play 12, server 11 starts the Play immediate flow with
        // requestCode; Play -1, server 11 opens the server's web link; both codes at or below 10
        // do nothing.
        if (mAppInfoBean.getGoogleVerCode() > versionCode || mAppInfoBean.getVersionCode() > versionCode) {
            // A tie between Play and server version codes goes to Play.
            if (mAppInfoBean.getGoogleVerCode() >= mAppInfoBean.getVersionCode()) {
                // Without stored Play info nothing happens in this branch, even when the Play code
                // is the higher one.
                if (mAppUpdateManager != null && mAppUpdateInfo != null) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(mAppUpdateInfo, AppUpdateType.IMMEDIATE, activity, requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (TextUtils.isEmpty(mAppInfoBean.getAppVersionWebUrl())) {
                    return;
                }
                // The link is opened with ACTION_VIEW, and the system chooses which app handles
                // the URI; an empty link returned just above.
                Uri uri = Uri.parse(mAppInfoBean.getAppVersionWebUrl());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Fetches the profile. The whole answer is parsed into the shared mCommonBean field; on
     * SUCCESS the profile gets the login email and is stored through updatePersonData, which can
     * fire the sync callback. Other codes reach the caller with the result flag left at the bean's
     * default.
     */
    public void getUserInfo(IUserCallback callback) {
        final UserInfoBean userInfoBean = new UserInfoBean();
        if (!isLogin()) {
            userInfoBean.result = false;
            if (callback != null) {
                callback.callback(userInfoBean);
            }
            return;
        }
        HTTP.getInstance().post(UrlConstant.URL_GET_USERINFO,null, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "获取用户信息: " + result);
                mCommonBean = JSON.parseObject(result, CommonBean.class);
                if (mCommonBean.code == SUCCESS) {
                    PersonInfoBean personInfoBean = JSON.parseObject(mCommonBean.data, PersonInfoBean.class);
                    // The server's email is replaced with the locally saved login email before
                    // storing.
                    personInfoBean.setEmail(getLoginName());
                    userInfoBean.setResult(true);
                    userInfoBean.setPersonInfoBean(personInfoBean);
                    updatePersonData(personInfoBean);
                }
                if (callback != null) callback.callback(userInfoBean);
            }

            @Override
            public void onFail(Exception e) {
                TLog.e("bcf", "获取用户信息失败: " + e.getMessage());
                if (callback != null) {
                    userInfoBean.setResult(false);
                    callback.callback(userInfoBean);
                }
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Answers with null on a non-success answer, because the inner local shadows the outer bean,
     * but with an empty PersonInfoBean when logged out or on an exception.
     */
    public void getUserInfo(IPersonCallback callback) {
        final PersonInfoBean personInfoBean = new PersonInfoBean();
        if (!isLogin()) {
            if (callback != null) {
                callback.callback(personInfoBean);
            }
            return;
        }
        HTTP.getInstance().post(UrlConstant.URL_GET_USERINFO,null, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "获取用户信息: " + result);
                PersonInfoBean personInfoBean = null;
                mCommonBean = JSON.parseObject(result, CommonBean.class);
                if (mCommonBean.code == SUCCESS) {
                    personInfoBean = JSON.parseObject(mCommonBean.data, PersonInfoBean.class);
                    personInfoBean.setEmail(getLoginName());
                    updatePersonData(personInfoBean);
                }
                if (callback != null) callback.callback(personInfoBean);
            }

            @Override
            public void onFail(Exception e) {
                TLog.e("bcf", "获取用户信息失败: " + e.getMessage());
                if (callback != null) callback.callback(personInfoBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Hands the caller the answer as a CommonBean filled by convertCommonBean, and on SUCCESS also
     * stores the parsed profile; logged-out callers get INVALID without a request.
     */
    public void getUserInfo(final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        HTTP.getInstance().post(UrlConstant.URL_GET_USERINFO, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "获取用户信息: " + result);
                ResponseBean.convertCommonBean(result, mCommonBean);
                if (mCommonBean.code == SUCCESS) {
                    PersonInfoBean personInfoBean = JSON.parseObject(mCommonBean.data, PersonInfoBean.class);
                    personInfoBean.setEmail(getLoginName());
                    updatePersonData(personInfoBean);
                }
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "获取用户信息失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Chains two requests: profile, then vehicles. Once logged in the result is true whatever code
     * either request returns; only non-null data is parsed, so a part that failed stays unset in
     * the answer.
     */
    public void getAllInfo(final IUserCallback callback) {
        UserInfoBean userInfo = new UserInfoBean();
        if (!isLogin()) {
            userInfo.result = false;
            callback.callback(userInfo);
            return;
        }
        getUserInfo(new ICommonCallback() {
            @Override
            public void callback(CommonBean personResult) {
                final UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.result = true;
                if (personResult.data != null) {
                    userInfoBean.setPersonInfoBean(JSON.parseObject(personResult.data, PersonInfoBean.class));
                }
                getVehicleInfo(new ICommonCallback() {
                    @Override
                    public void callback(CommonBean vehicleResult) {
                        if (vehicleResult.data != null) {
                            List<VehicleBean> vehicles = JSON.parseArray(vehicleResult.data, VehicleBean.class);
                            userInfoBean.setVehicleBean(vehicles);
                        }
                        if (callback != null) callback.callback(userInfoBean);
                    }
                });
            }
        });
    }

    /**
     * Posts without parameters and passes the converted answer on; getAllInfo parses its data as a
     * list of VehicleBean.
     */
    public void getVehicleInfo(final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        HTTP.getInstance().post(UrlConstant.GET_USER_CAR_URL, null, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "获取用户车辆信息: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "获取用户车辆信息失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Sends no request and reads the stored profile. With nothing stored the result is false and
     * an empty PersonInfoBean is attached.
     */
    public void getLocalUserInfo(IUserCallback callback) {
        UserInfoBean userInfoBean = new UserInfoBean();
        if (!isLogin()) {
            userInfoBean.result = false;
            if (callback != null) {
                callback.callback(userInfoBean);
            }
            return;
        }
        PersonInfoBean personInfoBean = getLocalUserInfo();
        if (personInfoBean != null) {
            userInfoBean.result = true;
            userInfoBean.setPersonInfoBean(personInfoBean);
        } else {
            userInfoBean.result = false;
            userInfoBean.setPersonInfoBean(new PersonInfoBean());
        }
        callback.callback(userInfoBean);
    }

    /**
     * Answers with null when logged out, otherwise with the stored profile, which can also be
     * null.
     */
    public void getLocalUserInfo(IPersonCallback callback) {
        if (!isLogin()) {
            if (callback != null) {
                callback.callback(null);
            }
            return;
        }
        callback.callback(getLocalUserInfo());
    }

    public PersonInfoBean getLocalUserInfo() {
        return mAccountManagerHelper.getLocalUserInfo();
    }

    /**
     * Local avatar path; syncUserInfo copies it into the stored profile on each successful sync.
     */
    private String mLocalHeadPath;
    public void setLocalHeadPath(String headPath) {
        mLocalHeadPath = headPath;
    }

    /**
     * Fetches and stores the profile and reports through the one-shot sync callback: true after a
     * stored profile, false on other codes or an exception. A 401 answer logs out instead and
     * fires no sync callback.
     */
    public void syncUserInfo() {
        if (!isLogin()) {
            TLog.w("bcf", "当前未登录，不进行数据同步");
            return;
        }
        TLog.i("bcf", "开始同步用户信息。。。");
        RequestParams params = new RequestParams();
        HTTP.getInstance().post(UrlConstant.URL_GET_USERINFO, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "用户信息同步：" + result);
                mCommonBean = JSON.parseObject(result, CommonBean.class);
                // 401 means the stored token no longer works, so the session is cleared instead of
                // storing data. SUCCESS is parsed as user data; any other code reports sync failure.
                if (mCommonBean.code == INVALID) {
                    //当前token失效
                    logout();
                } else if (mCommonBean.code == SUCCESS) {
                    PersonInfoBean personInfoBean = JSON.parseObject(mCommonBean.data, PersonInfoBean.class);
                    personInfoBean.setEmail(getLoginName());
                    personInfoBean.setHeadLocalPath(mLocalHeadPath);
                    updatePersonData(personInfoBean);
                } else {
                    syncCallback(false);
                }
            }

            @Override
            public void onFail(Exception ex) {
                TLog.w("bcf", "用户信息同步失败：" + ex.getMessage());
                syncCallback(false);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }


    /**
     * The sync callback fires with true only when storing succeeded; a failed store fires nothing
     * and leaves the callback registered.
     */
    private void updatePersonData(PersonInfoBean personInfoBean) {
        boolean isUpdatePersonSuccess = mAccountManagerHelper.updatePersonData(personInfoBean);
        if (isUpdatePersonSuccess) {
            syncCallback(true);
        }
    }


    /**
     * Needs a login and a non-empty password; sn is sent as validateCode. On SUCCESS the new
     * password is saved encoded, the remembered-password flag is turned off and logout runs before
     * the caller is answered.
     */
    public void setPassword(final String password, String sn, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mCommonBean.code = FAIL;
            mCommonBean.data = "密码不能为空";
            callback.callback(mCommonBean);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("password", AesHelper.encryptPass(password));
        params.addBodyParameter("confirmPassword", AesHelper.encryptPass(password));
        params.addBodyParameter("validateCode", sn);
        HTTP.getInstance().post(UrlConstant.URL_RESET_PASS, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "修改密码：" + result);
                ResponseBean.convertCommonBean(result, mCommonBean);
                if (mCommonBean.code == SUCCESS) {
                    mAccountManagerHelper.setAccountDataByKey("PASS", Encryption.encodeKey(password), true);
                    SPUtils.getInstance(mContext).put(Config.KEY_REMEMBER_PASSWORD, false);
                    logout();
                }
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "修改密码失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * @param bean PersonInfoBean
     */
    public void setUserInfo(PersonInfoBean bean, ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (bean == null) {
            mCommonBean.code = FAIL;
            mCommonBean.data = "用户信息对象不能为空";
            callback.callback(mCommonBean);
            return;
        }
        // Only non-empty strings are added, and countryId and province only when not -1, so fields
        // left empty or at -1 are not sent at all.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(bean.profilePicture)) params.addBodyParameter("profilePicture", bean.profilePicture);
        if(!TextUtils.isEmpty(bean.userName)) params.addBodyParameter("userName", bean.userName);
        if(!TextUtils.isEmpty(bean.lastName)) params.addBodyParameter("lastName", bean.lastName);
        if(!TextUtils.isEmpty(bean.firstName)) params.addBodyParameter("firstName", bean.firstName);
        if(bean.countryId != -1) params.addBodyParameter("country", bean.countryId);
        if(!TextUtils.isEmpty(bean.industry)) params.addBodyParameter("industry", bean.industry);
        if(bean.province != -1) params.addBodyParameter("province", bean.province);
        if(!TextUtils.isEmpty(bean.city)) params.addBodyParameter("city", bean.city);
        if(!TextUtils.isEmpty(bean.address)) params.addBodyParameter("address", bean.address);
        if(!TextUtils.isEmpty(bean.postcode)) params.addBodyParameter("postcode", bean.postcode);
        if(!TextUtils.isEmpty(bean.contactNumber)) params.addBodyParameter("contactNumber", bean.contactNumber);
        HTTP.getInstance().post(UrlConstant.URL_SET_USERINFO, params, new IResponseCallback() {

            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "修改用户信息: " + result);
                // The profile is fetched again on every answer, whatever its code, before the
                // caller is answered; that sync runs asynchronously and finishes later.
                syncUserInfo();
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "改用户信息失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Posts the serial number to unbind and answers with the converted result; logged-out callers
     * get INVALID.
     */
    public void unbindDevice(String sn, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", sn);
        HTTP.getInstance().post(UrlConstant.URL_UNBIND_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "用户解绑设备: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "用户解绑设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    public void bindDevice(String sn,String random,String uuid, String verificationCode,final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        // Null or empty sn and uuid are sent as empty strings; random and verificationCode go out
        // as given.
        params.addBodyParameter("sn", TextUtils.isEmpty(sn) ? "" : sn);
        params.addBodyParameter("randomNum", random);
        params.addBodyParameter("uuid",TextUtils.isEmpty(uuid) ? "" : uuid);
        params.addBodyParameter("verificationCode", verificationCode);
        HTTP.getInstance().post(UrlConstant.URL_BIND_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "用户绑定设备: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "用户绑定设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Has no login check, so binding by email and openId works while logged out; all four values
     * are required, else FAIL is answered without a request.
     */
    public void bind(String bindType, String email, String openId, String verifyCode, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (TextUtils.isEmpty(bindType) || TextUtils.isEmpty(email) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(verifyCode)) {
            mCommonBean.code = FAIL;
            mCommonBean.data = "绑定类型、邮箱、OpenID，验证码不能为空";
            callback.callback(mCommonBean);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("bind_type", bindType);
        params.addBodyParameter("email", email);
        params.addBodyParameter("code", verifyCode);
        params.addBodyParameter("openId", openId);
        HTTP.getInstance().post(UrlConstant.BIND_URL, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "绑定成功: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "绑定失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Page number, page size, sort field, sort direction and an sn-or-name filter are forwarded as
     * given; getWaitTransferDevices uses the same parameter set.
     */
    public void getUserDevices(int currentPage,int pageSize,String sortField, String orderBy,String name, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("current", currentPage);
        params.addBodyParameter("size", pageSize);
        params.addBodyParameter("sortField",sortField);
        params.addBodyParameter("sortType",orderBy);
        params.addBodyParameter("snOrNameEn", name);
        HTTP.getInstance().post(UrlConstant.URL_GET_USER_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "获取用户设备信息：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "获取用户设备信息失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Asks for the transfer code for one device and a receiver; transferDevice later sends that
     * code back as validateCode.
     */
    public void getTransferDeviceCode(String sn,String acceptDorritroId, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("acceptDorritroId",acceptDorritroId);
        HTTP.getInstance().post(UrlConstant.URL_TRANSFER_DEVICE_CODE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "用户发起转移设备验证码: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "用户发起转移设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Completes a transfer using the code from getTransferDeviceCode; the device list is sent
     * under devices and tType under the parameter name sn.
     */
    public void transferDevice(String code,String acceptDorritroId, List<String> sns,String tType, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("validateCode", code);
        params.addBodyParameter("acceptDorritroId", acceptDorritroId);
        params.addBodyParameter("devices",sns);
        params.addBodyParameter("sn",tType);
        HTTP.getInstance().post(UrlConstant.URL_TRANSFER_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "用户发起转移设备: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "用户发起转移设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Lists devices waiting to be received; the paging and filter parameters match getUserDevices.
     */
    public void getWaitTransferDevices(int currentPage,int pageSize,String sortField, String orderBy,String name, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("current", currentPage);
        params.addBodyParameter("size", pageSize);
        params.addBodyParameter("sortField", sortField);
        params.addBodyParameter("sortType",orderBy);
        params.addBodyParameter("snOrNameEn", name);
        HTTP.getInstance().post(UrlConstant.URL_WAIT_TRANSFER_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "用户待接收设备：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "用户待接收设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Accepts pending transfers; the DeviceBean list is sent as a single devices parameter.
     */
    public void receiveTransferDevices(List<DeviceBean> devices, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("devices",devices);
        HTTP.getInstance().post(UrlConstant.URL_RECEIVE_TRANSFER_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "接收转移设备：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "接收转移设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Rejects pending transfers, using the same devices parameter as receiveTransferDevices.
     */
    public void rejectTransferDevices(List<DeviceBean> devices, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("devices",devices);
        HTTP.getInstance().post(UrlConstant.URL_REJECT_TRANSFER_DEVICE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "批量拒收转移设备：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "批量拒收转移设备失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * The only request here sent with GET, with no parameters; the converted answer goes to the
     * caller.
     */
    public void getGraphicalCode(final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        HTTP.getInstance().get(UrlConstant.URL_GET_GRAPHICAL_CODE,null, new IResponseCallback() {

            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "获取图形验证: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "获取图形验证码失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Sends the uuid and the entered code for checking and passes the converted answer on.
     */
    public void checkGraphicalCode(String uuid,String code ,final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("code", code);
        HTTP.getInstance().post(UrlConstant.URL_CHECK_GRAPHICAL_CODE, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "校验图形验证码: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "校验图形验证码失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    public void queryAreaListData(int countryId, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        // Connectivity is checked after login; when offline, FAIL with a localized message is
        // answered without a request.
        if (!NetworkUtil.isConnected(mContext)) {
            mCommonBean.code = FAIL;
            mCommonBean.msg = mContext.getString(R.string.lms_setting_http_error);
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("countryId", countryId);
        HTTP.getInstance().post(UrlConstant.URL_QUERY_AREA_LIST, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "获取地区列表数据: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "获取地区列表数据失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Posts for the country list and passes the converted answer on.
     */
    public void queryCountryListData(final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("", "");
        HTTP.getInstance().post(UrlConstant.URL_QUERY_COUNTRY_LIST, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "查询国家列表数据: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "查询国家列表数据失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Checks login, then connectivity, then a null file, each answering without a request; the
     * file and its ids are sent as a multipart body.
     */
    public void uploadFile(File file, int businessId, int businessType, int productType, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (!NetworkUtil.isConnected(mContext)) {
            mCommonBean.code = FAIL;
            mCommonBean.msg = mContext.getString(R.string.lms_setting_http_error);
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (file == null) {
            mCommonBean.code = FAIL;
            mCommonBean.msg = mContext.getString(R.string.lms_ble_bt_error0c);
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addBodyParameter("businessId", businessId);
        params.addBodyParameter("businessType", businessType);
        params.addBodyParameter("productType", productType);
        params.setMultipart(true);
        HTTP.getInstance().post(UrlConstant.URL_UPLOAD_FILE, true, false, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "文件上传：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "文件上传失败：" + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Same order of checks as uploadFile; the file is built from the bean's path and sent with the
     * problem details as a multipart body.
     */
    public void uploadLogFile(LogFileParamsBean bean, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (!NetworkUtil.isConnected(mContext)) {
            mCommonBean.code = FAIL;
            mCommonBean.msg = mContext.getString(R.string.lms_setting_http_error);
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        if (bean == null) {
            mCommonBean.code = FAIL;
            mCommonBean.msg = mContext.getString(R.string.lms_ble_bt_error0c);
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", bean.getSn());
        params.addBodyParameter("carType", bean.getCarType());
        params.addBodyParameter("file", new File(bean.getFilePath()));
        params.addBodyParameter("problem", bean.getProblem());
        params.addBodyParameter("otherDescription", bean.getOtherDescription());
        params.addBodyParameter("logGenerationTime", bean.getLogGenerationTime());
        params.addBodyParameter("submitUserName", bean.getSubmitUserName());
        params.addBodyParameter("remark", bean.getRemark());
        params.setMultipart(true);
        // Both timeouts are raised to 60000 for this upload only; the other requests keep their
        // defaults.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        HTTP.getInstance().post(UrlConstant.URL_UPLOAD_LOG_FILE, true, false, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "日志文件上传：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "日志文件上传失败：" + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    public void clearCache() {
        // Delegates entirely to ImageUtil.clearCache; no account or session data is touched.
        ImageUtil.clearCache();
    }

    /**
     * Passes both the default and the manager account names to removeAccount, fires the logout
     * callback once, then sends the logoff broadcast. It also runs after failed logins and 401
     * syncs, so logoff listeners see those too.
     */
    public void logout() {
        mAccountManagerHelper.removeAccount(Config.KEY_DEFAULT_ACCOUNT_NAME, Config.KEY_MANAGER_ACCOUNT_NAME);
        logoutCallback();
        Intent intent = new Intent(Config.ACTION_BROADCAST_LOGOFF);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Delivers to the stored sync callback and clears the slot, so each registration is answered
     * at most once.
     */
    public void syncCallback(boolean isSuccess) {
        if (mISycnCallback != null) {
            mISycnCallback.syncback(isSuccess);
        }
        mISycnCallback = null;
    }

    /**
     * Delivers to the callback stored by activityLogin or dialogLogin and clears it; the direct
     * login method answers its own callback instead.
     */
    public void loginCallback(LoginBean loginBean) {
        if (mILoginCallback != null) {
            mILoginCallback.callback(loginBean);
        }
        mILoginCallback = null;
    }

    /**
     * Replaces any earlier logout callback; logoutCallback clears it after one use.
     */
    public void setLogoutCallback (ILogoutCallback logoutCallback) {
        mILogoutCallback = logoutCallback;
    }

    public void logoutCallback() {
        if (mILogoutCallback != null) {
            mILogoutCallback.callback();
        }
        mILogoutCallback = null;
    }

    /**
     * Answers the callback stored by activityRegister once, then clears it.
     */
    public void registerCallback(RegisterBean registerBean) {
        if (mIRegisterCallback != null) {
            mIRegisterCallback.callback(registerBean);
        }
        mIRegisterCallback = null;
    }

    /**
     * Has no login check, so a forgotten password can be reset while logged out; all three values
     * are required, and password and confirmation are sent AES-encrypted.
     */
    public void forgetPass(String account, String verifyCode, String password, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)) {
            mCommonBean.code = FAIL;
            mCommonBean.data = "邮箱、密码、验证码不能为空";
            callback.callback(mCommonBean);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("email", account);
        params.addBodyParameter("validateCode", verifyCode);
        params.addBodyParameter("password", AesHelper.encryptPass(password));
        params.addBodyParameter("confirmPassword", AesHelper.encryptPass(password));
        HTTP.getInstance().post(UrlConstant.URL_FORGET_PASS, false, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.d("bcf", "忘记密码：" + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "忘记密码失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    /**
     * Deletes the account with a verification code; the local session is not cleared here on
     * success.
     */
    public void delUser(String verifyCode, final ICommonCallback callback) {
        final CommonBean mCommonBean = new CommonBean();
        if (!isLogin()) {
            mCommonBean.code = INVALID;
            if (callback != null) {
                callback.callback(mCommonBean);
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("validateCode", verifyCode);
        HTTP.getInstance().post(UrlConstant.URL_DELETE_USER, params, new IResponseCallback() {
            @Override
            public void onResponse(String result) {
                TLog.i("bcf", "删除用户: " + result);
                if (callback != null) callback.callback(ResponseBean.convertCommonBean(result, mCommonBean));
            }

            @Override
            public void onFail(Exception ex) {
                TLog.e("bcf", "删除用户失败: " + ex.getMessage());
                mCommonBean.code = ERROR;
                mCommonBean.msg = ex.getMessage();
                if (callback != null) callback.callback(mCommonBean);
            }

            @Override
            public void onFail(String err, String code) {
                ResponseHelper.handleFailure(this, err, code);
            }
        });
    }

    public void sendVerifyCode(String accountName, String type) {
        sendVerifyCode(accountName, type, null);
    }

    /**
     * The callback is handed to HTTP as given, which is null when the two-argument form is used.
     */
    public void sendVerifyCode(String accountName, String type, IResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("email", accountName);
        params.addBodyParameter("type", type);
        HTTP.getInstance().post(UrlConstant.URL_SEND_VERCODE, false,params, callback);
    }

    public boolean isOtherProject() {
        return mIsOtherProject;
    }

    /**
     * If the stored base URL is the legacy host, both the stored value and the one used switch to
     * the newer host before UrlConstant receives it; any other value, including none, is passed
     * through unchanged.
     */
    public LMS setUrlType(boolean isOtherProject) {
        mIsOtherProject = isOtherProject;
        String baseUrl = (String) SPUtils.getInstance(mContext).get("KEY_BASE_URL");
        if (TextUtils.equals(baseUrl,"https://api.legacy.example/")){
            SPUtils.getInstance(mContext).put("KEY_BASE_URL","https://api.service.example/");
            baseUrl = "https://api.service.example/";
        }
        UrlConstant.setBaseUrl(baseUrl,mIsOtherProject);
        return mInstance;
    }

    public void initGreendao() {
        initGreendao(true);
    }

    public void initGreendao(boolean isShort) {

    }

    /**
     * Empty input is ignored, keeping the previous value; the value goes into a static Config
     * field seen by the whole process.
     */
    public LMS setAppKey(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            Config.APP_KEY = appKey;
        }
        return mInstance;
    }

    public LMS setAppSecret(String appSecret) {
        if (!TextUtils.isEmpty(appSecret)) {
            Config.APP_SECRET = appSecret;
        }
        return mInstance;
    }

    /**
     * Persisted through SPUtils; nothing in this class reads it back.
     */
    public LMS setStatementType(String statementType) {
        SPUtils.getInstance(mContext).put(Config.KEY_STATEMENT_TYPE, statementType);
        return mInstance;
    }

    /**
     * The first argument is sent as type, the stored product type as appName, and the language
     * after getLanguage's mapping.
     */
    public void getStatement(String privacyPolicyAndPrivacyPolicyDesc, IResponseCallback callback) {
        String productType = getProductType();
        String language = getLanguage();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", privacyPolicyAndPrivacyPolicyDesc);
        params.addBodyParameter("appName", productType);
        params.addBodyParameter("language", language);
        HTTP.getInstance().post(UrlConstant.URL_USER_STATEMENT, false, params,callback);
    }

    /**
     * @param callback 登录结果回调
     */
    public void activityLogin(ILoginCallback callback) {
        // Passes a null sync callback, which clears any sync callback stored by an earlier call.
        activityLogin(callback, null);
    }

    /**
     * Opens login with both callback slots cleared.
     */
    public void activityLogin() {
        activityLogin(null, null);
    }

    /**
     * 弹窗登录
     *
     * @param callback 登录结果回调
     */
    public void dialogLogin(ILoginCallback callback) {
        // Passes a null sync callback, clearing any sync callback stored earlier.
        dialogLogin(callback, null);
    }

    /**
     * Opens the login dialog with both callback slots cleared.
     */
    public void dialogLogin() {
        dialogLogin(null, null);
    }

    /**
     * Stores both strings before opening the screen, so a later no-argument activityInfo reopens
     * it with the same values.
     */
    public void activityInfo(String libJson, String otherJson) {
        setLibJson(libJson);
        setOtherJson(otherJson);
        LmsInfoActivity.startActivity(mContext, mLibJson, mOtherJson);
    }

    public void activityInfo() {
        // Opens with the values stored by setLibJson and setOtherJson.
        LmsInfoActivity.startActivity(mContext, mLibJson, mOtherJson);
    }

    public void activityEnv(){
        // Opens the environment configuration screen with the application context; no state in
        // this class is read or changed.
        LmsEnvConfigureActivity.startActivity(mContext);
    }

    public void setLibJson(String libJson) {
        mLibJson = libJson;
    }

    public void setOtherJson(String otherJson) {
        mOtherJson = otherJson;
    }

}
