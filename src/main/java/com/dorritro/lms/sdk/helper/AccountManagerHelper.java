/*
 * Keeps login state and per-user data in the Android AccountManager under the account type
 * "com.dorritro.account". A shared account named Config.KEY_DEFAULT_ACCOUNT_NAME holds the current
 * login name under EMAIL and a password under PASS. Each user account, named by its email, holds
 * its own user data, such as TOKEN and USER_INFO stored as JSON. isLogin, the non-default path of
 * the boolean getter and setter, and getLocalUserInfo first read the login name from the shared
 * account, then look for an account with that name. Every method rescans all accounts of the type
 * and matches them by name.
 */
package com.dorritro.lms.sdk.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.bean.HistoryUserBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.utils.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over accounts of type "com.dorritro.account", with data kept as user data on named
 * accounts. The current login name is stored under "EMAIL" on the account
 * Config.KEY_DEFAULT_ACCOUNT_NAME.
 */
public class AccountManagerHelper {

    /**
     * Process-wide instance, created on the first getInstance call.
     */
    private static AccountManagerHelper sInstance;
    private Context mContext;
    private AccountManager mAccountManager;

    private AccountManagerHelper(Context context) {
        // mContext is still null in a new instance, so the first caller's context is kept, and
        // contexts passed to later getInstance calls are ignored because the instance already
        // exists.
        if (mContext == null) {
            mContext = context;
        }
        mAccountManager = AccountManager.get(mContext);
    }

    /**
     * synchronized so that two threads cannot both see null and build two instances.
     */
    public static synchronized AccountManagerHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountManagerHelper(context);
        }
        return sInstance;
    }

    /**
     * 添加账户
     *
     * @param userData     账户信息
     * @param accountName  账户名字，唯一
     * @param accountToken 账户Token
     * @return 是否添加成功
     */
    public boolean addAccountExplicitly(Bundle userData, String accountName, String accountToken) {
        if (TextUtils.isEmpty(accountName)) {
            return  false;
        }

        // Any existing account with the same name is removed first so that the add below does not
        // meet a duplicate.
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {       //  确保账户唯一
                // removeAccountExplicitly exists from API 22 on. Older devices fall back to
                // removeAccount, whose callback here does nothing and whose result is not awaited.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mAccountManager.removeAccountExplicitly(account);
                } else {
                    mAccountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                        }
                    }, null);
                }
            }
        }
        Account account = new Account(accountName, "com.dorritro.account");
        // accountToken is stored as the account password and userData as its initial user data,
        // and the boolean reports whether AccountManager created the account.
        return mAccountManager.addAccountExplicitly(account, accountToken, userData);
    }

    /**
     * Logged in means that the name stored under EMAIL on the default account matches an existing
     * account, so a null or unmatched name gives false.
     */
    public boolean isLogin(){
        String accountName = getLoginName();

        boolean isLogin = false;
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {   //  账户唯一
                isLogin = true;
                break;
            }
        }

        if (isLogin) {
            TLog.i("bcf", "查询到匹配用户，是登录状态");
        } else {
            TLog.w("bcf", "未查询到匹配用户，不是登录状态");
        }

        return isLogin;
    }

    /**
     * 清除账户数据，保留传入的前两个账户名
     */
    public void removeAccount(String ...str) {
        // Removes every account of the type except the first two names passed. For example,
        // removeAccount(defaultName, managerName) keeps those two and deletes all user accounts.
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            // str[1] is read for each account, so callers must pass at least two names whenever
            // any account exists, or the index throws.
            if(!account.name.equals(str[0])&&!account.name.equals(str[1])){
                TLog.w("bcf", "退出登录，删除所有已登录账户信息。。。");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mAccountManager.removeAccountExplicitly(account);
                } else {
                    mAccountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * Removes the one account named accountName, if there is one.
     */
    public void removeAccountByName(String accountName) {
        // Removes each account with that name.
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    mAccountManager.removeAccountExplicitly(account);
                } else {
                    mAccountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
                        @Override
                        public void run(AccountManagerFuture<Boolean> future) {
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * Reads TOKEN from the logged-in user's own account, so the result is empty when nobody is
     * logged in.
     */
    public String getToken(){
        return getAccountDataByKey("TOKEN", false);
    }

    /**
     * Reads from the shared default account, not from a user account.
     */
    public String getLoginName() {
        return getAccountDataByKey("EMAIL", true);
    }

    public String getLoginPass(){
        return getAccountDataByKey("PASS", true);
    }


    /**
     * 获取账户中 key 对应的数据
     * @param useDefault 是否使用默认账户名称(已登录情况下使用false)
     * @return 对应的数据，未找到时返回空字符串
     */
    public String getAccountDataByKey(String accountKey, boolean useDefault) {
        // useDefault true reads the shared default account. False reads the account named by the
        // login name, and only when that account exists.
        String accountName;
        if (useDefault) {
            accountName = Config.KEY_DEFAULT_ACCOUNT_NAME;
        } else {
            accountName = getLoginName();
            if (TextUtils.isEmpty(accountName)) {
                return "";
            }
            if (!isLogin()) {
                return "";
            }
        }

        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        if (accounts == null && accounts.length <= 0) {
            return "";
        }
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {      //  确保了账户的唯一
                // getUserData returns null when the key was never set, so a matched account can
                // still yield null rather than an empty string.
                String accountData = mAccountManager.getUserData(account, accountKey);
                TLog.i("bcf", "查询到匹配用户，返回 " + accountKey);
                return accountData;
            }
        }

        TLog.e("bcf", "未查询到匹配用户，没有对应value");
        return "";
    }

    /**
     * 存储 key-value 数据
     * @param useDefault 是否使用公共账号存储数据
     */
    public void setAccountDataByKey(String accountKey, String accountData, boolean useDefault) {
        // An empty key is rejected before any account lookup.
        if (TextUtils.isEmpty(accountKey)) {
            TLog.w("bcf", "account data key is null");
            return;
        }

        String accountName;
        if (useDefault) {
            accountName = Config.KEY_DEFAULT_ACCOUNT_NAME;
        } else {
            accountName= getLoginName();
            if (TextUtils.isEmpty(accountName)) {
                return;
            }
            if (!isLogin()) {
                return;
            }
        }

        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        if (accounts == null && accounts.length <= 0) {
            return;
        }
        // Unlike the getters, this loop does not stop at the first match, so every account with
        // the name is written.
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {     //  账户名唯一
                mAccountManager.setUserData(account, accountKey, accountData);
                TLog.i("bcf", "account data key is set success!");
            }
        }
    }

    /**
     * 获取本地存储用户个人信息
     */
    public PersonInfoBean getLocalUserInfo() {
        if (!isLogin()) {
            return null;
        }

        String accountName = getLoginName();
        PersonInfoBean infoBean = null;
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            String name = account.name;
            if (name.equals(accountName)) {     //  账户唯一
                // If parsing or setting the email throws, the exception is only printed and
                // infoBean keeps whatever parseObject returned, which is null if parsing itself
                // threw.
                try {
                    String info = mAccountManager.getUserData(account, "USER_INFO");
                    infoBean = JSON.parseObject(info, PersonInfoBean.class);
                    // The account name overrides any email stored in the JSON.
                    infoBean.setEmail(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return infoBean;
            }
        }

        return null;
    }

    /**
     * 更新本地存储用户信息
     */
    public boolean updatePersonData(PersonInfoBean personInfoBean) {
        String accountName = getLoginName();
        boolean isSuccess = false;
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        for (Account account : accounts) {
            String name = account.name;
            // An account matches either by the current login name or by the bean's email, so the
            // update also works when nobody is logged in. Only the first match in account order
            // receives the whole bean serialized to JSON.
            if (TextUtils.equals(name, accountName) || TextUtils.equals(personInfoBean.getEmail(), name)) {
                String infoJson = JSON.toJSONString(personInfoBean);
                mAccountManager.setUserData(account, "USER_INFO", infoJson);
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * 获取本地存储所有登录过的用户
     */
    public List<HistoryUserBean> getLoggedUsers() {
        List<HistoryUserBean> list = new ArrayList<>();
        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        if (accounts == null && accounts.length <= 0) {
            return list;
        }
        for (Account account : accounts) {
            // The default and manager accounts hold shared data rather than users, so they are
            // left out of the history list.
            if ( !TextUtils.equals(account.name, Config.KEY_DEFAULT_ACCOUNT_NAME) && !TextUtils.equals(account.name, Config.KEY_MANAGER_ACCOUNT_NAME)){
                HistoryUserBean userBean = new HistoryUserBean();
                userBean.email = account.name;
                // Uses the two-string overload, which reads PASS directly from each user's account
                // without any login check.
                userBean.password = getAccountDataByKey(account.name, "PASS");
                list.add(userBean);
            }
        }

        return list;
    }

    /**
     * 获取账户 data 数据
     */
    public String getAccountDataByKey(String accountName, String accountKey) {
        // Unlike the boolean overload, this reads any named account directly, whatever the login
        // state.
        if (TextUtils.isEmpty(accountName)) {
            TLog.i("bcf", "查询到匹配用户accountName不能为null");
            return "";
        }

        Account[] accounts = mAccountManager.getAccountsByType("com.dorritro.account");
        if (accounts == null && accounts.length <= 0) {
            return "";
        }
        for (Account account : accounts) {
            if (account.name.equals(accountName)) {
                String accountData = mAccountManager.getUserData(account, accountKey);
                TLog.i("bcf", "查询到匹配用户，返回 " + accountKey);
                return accountData;
            }
        }
        TLog.e("bcf", "未查询到匹配用户，没有对应value");
        return "";
    }
}
