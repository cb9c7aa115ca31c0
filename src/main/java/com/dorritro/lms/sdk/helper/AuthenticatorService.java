/*
 * Hosts an account authenticator as a bound service: onCreate builds the Authenticator and onBind
 * hands its binder to the system. Every callback of the authenticator either throws
 * UnsupportedOperationException or returns null, so no account operation requested through the
 * framework is carried out here.
 */
package com.dorritro.lms.sdk.helper;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Authenticator of the account type "com.dorritro.account" (res/xml/lms_authenticator.xml), so
 * that AccountManagerHelper may add and remove its accounts. Accounts are only ever added
 * explicitly by the SDK: every request from outside is refused.
 */
public class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so authenticator is set by the time the binder is asked
        // for.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    static class Authenticator extends AbstractAccountAuthenticator {
        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Throwing tells the caller that this operation is not offered.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            // A null Bundle carries no intent and no account, so the request ends without adding
            // anything.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            // Credentials are never checked here.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            // No token is handed out through this path.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            // No label exists for any token type.
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            // Stored credentials cannot be changed through the framework.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            // Feature queries are not answered.
            throw new UnsupportedOperationException();
        }
    }
}
