/*
 * Wraps one indeterminate MaterialDialog progress dialog per activity: showDialog closes any
 * current dialog and builds a new one, and dismissDialog closes it. Both check that the activity
 * is not destroyed, a check that needs API 17, so below that level nothing is shown or dismissed.
 */
package com.briberel.comm.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public class ProgressDialogHelper {
    Activity activity;
    MaterialDialog dialog;

    private ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static ProgressDialogHelper create(Activity activity) {
        return new ProgressDialogHelper(activity);
    }

    public static ProgressDialogHelper createFromAppCompat(AppCompatActivity activity) {
        return new ProgressDialogHelper(activity);
    }

    /**
     * The reference is cleared only after a showing dialog is dismissed; if the activity is
     * already destroyed, the dialog stays referenced.
     */
    public synchronized void dismissDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (dialog != null && dialog.isShowing()) {
                if (!activity.isDestroyed()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    }

    public void showDialog(String loadContent, DialogInterface.OnCancelListener listener) {
        // A new dialog is built on every call, after the earlier one is closed. Below API 17 it is
        // built but never shown.
        dismissDialog();
        dialog = new MaterialDialog
                .Builder(activity)
                .content(loadContent)
                .cancelable(listener != null)
                .cancelListener(listener)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
        //防止Activity被销毁的错误
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!dialog.isShowing()) {
                if (!activity.isDestroyed()) {
                    dialog.show();
                }
            }
        }
    }


}
