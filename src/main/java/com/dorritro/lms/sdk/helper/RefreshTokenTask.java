/*
 * Keeps one timer on the main thread that refreshes the token before it expires. start reads
 * TOKEN_EXPIRES from the account data and posts mRefresh; mRefresh calls LMS.refreshToken and,
 * when a token comes back, calls start again so the next delay is read anew. Because start first
 * removes any pending run, repeated calls leave a single timer.
 */
package com.dorritro.lms.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.TLog;

/**
 * Refreshes the login token through LMS.refreshToken(callback) ahead of its expiry: TOKEN_EXPIRES
 * (seconds) less a margin after each start, and again after each token it gets. A failed
 * refresh ends the chain; the next start begins a new one.
 */
public class RefreshTokenTask {

    /** Refresh this long before the token expires. */
    private static final long ADVANCE_MS = 5 * 60 * 1000L;
    /** Never sooner than this after a start. */
    private static final long MIN_DELAY_MS = 60 * 1000L;

    private static RefreshTokenTask sInstance;

    /**
     * Main looper, so mRefresh and the restart from its callback run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            LMS.getInstance().refreshToken(new IResponseCallback() {
                @Override
                public void onResponse(String token) {
                    // Only a non-empty token schedules the next refresh; an empty answer or a
                    // failure leaves nothing pending.
                    if (!TextUtils.isEmpty(token)) {
                        start();
                    } else {
                        TLog.w("bcf", "token refresh gave no token");
                    }
                }

                @Override
                public void onFail(Exception ex) {
                    TLog.w("bcf", "token refresh failed: " + ex.getMessage());
                }
            });
        }
    };

    /**
     * Synchronized lazy creation gives one instance, hence one handler and at most one pending
     * refresh.
     */
    public static synchronized RefreshTokenTask getInstance() {
        if (sInstance == null) {
            sInstance = new RefreshTokenTask();
        }
        return sInstance;
    }

    /**
     * Schedules the next refresh, replacing one already scheduled. Does nothing when logged out.
     */
    public void start() {
        // Removing first also cancels a pending refresh when the user has logged out since.
        mHandler.removeCallbacks(mRefresh);
        if (!LMS.getInstance().isLogin()) {
            return;
        }
        long expiresSeconds = 0;
        String expires = LMS.getInstance().getAccountManagerHelper().getAccountDataByKey("TOKEN_EXPIRES", false);
        try {
            // A missing or unparsable expiry leaves 0 seconds, which gives the minimum delay.
            expiresSeconds = Long.parseLong(expires);
        } catch (NumberFormatException e) {
            TLog.w("bcf", "no token expiry: " + expires);
        }
        // Example: 7200 s gives 7,200,000 - 300,000 = 6,900,000 ms (115 min); 200 s gives
        // -100,000, raised to 60,000 ms.
        long delay = Math.max(expiresSeconds * 1000L - ADVANCE_MS, MIN_DELAY_MS);
        mHandler.postDelayed(mRefresh, delay);
    }
}
