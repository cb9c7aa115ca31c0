/*
 * Every method ends in one of two calls: show, a short toast of text, or showLong, a long toast of
 * a string resource. The many named variants only forward to these, so a change to show affects
 * all of them except showLongToast.
 */
package com.dorritro.topkey.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short and long toasts over the application context. The kinds of message the callers name
 * (success, error, warning, hint) all show as a plain short toast.
 */
public class AppToastUtils {

    public static void show(CharSequence text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread, and Utils.getApp
        // must already hold the application.
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        // Resolves the resource to text first, so a missing id throws Resources.NotFoundException
        // here.
        show(Utils.getApp().getString(resId));
    }

    public static void showLong(int resId) {
        // Passes the id straight to Toast.makeText, which resolves it itself.
        Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(CharSequence text) { show(text); }

    public static void showShort(int resId) { show(resId); }

    public static void showToast(CharSequence text) { show(text); }

    public static void showToast(int resId) { show(resId); }

    public static void showMessage(CharSequence text) { show(text); }

    public static void showMessageRes(int resId) { show(resId); }

    public static void showToastMessage(CharSequence text) { show(text); }

    public static void showErrorMessage(CharSequence text) { show(text); }

    public static void showHint(int resId) { show(resId); }

    public static void showAlert(int resId) { show(resId); }

    public static void showSuccess(int resId) { show(resId); }

    public static void showSuccessToast(int resId) { show(resId); }

    public static void showWarning(int resId) { show(resId); }

    public static void showWarningToast(int resId) { show(resId); }

    public static void showError(CharSequence text) { show(text); }

    public static void showError(int resId) { show(resId); }

    public static void showErrorToast(int resId) { show(resId); }

    public static void showFailure(CharSequence text) { show(text); }

    public static void showLongToast(int resId) { showLong(resId); }
}
