/*
 * Converts the err and code of an error answer into a plain Exception, so a callback that handles
 * only onFail(Exception) still hears of it.
 */
package com.dorritro.lms.sdk.network;

import android.text.TextUtils;

/**
 * Turns an error answer of the server into onFail(Exception) of the same callback.
 */
public class ResponseHelper {

    /**
     * @param err  message of the error answer; the exception carries it, or the code when it is
     *             empty
     * @param code its code (see IResponseCallback.onFail(String, String))
     */
    public static void handleFailure(IResponseCallback callback, String err, String code) {
        if (callback == null) {
            return;
        }
        // Example: err "" with code "500" gives an exception whose message is 500; err "bad" gives
        // bad and drops the code.
        callback.onFail(new Exception(TextUtils.isEmpty(err) ? code : err));
    }

    /**
     * Same as handleFailure.
     */
    public static void onFail(IResponseCallback callback, String err, String code) {
        // Another name for handleFailure, with the same null check.
        handleFailure(callback, err, code);
    }
}
