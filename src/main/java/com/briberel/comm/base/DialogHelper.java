/*
 * Shows one indeterminate progress dialog at a time over a given activity and dismisses it on
 * request, acting only on API 17 and up while the activity is not destroyed.
 */
package com.briberel.comm.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

public class DialogHelper {
    Activity activity;
    com.afollestad.materialdialogs.MaterialDialog dialog;

    private DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static DialogHelper create(Activity activity) {
        return new DialogHelper(activity);
    }

    public synchronized void dismiss() {
        // Activity.isDestroyed exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (null != dialog && dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
                // The reference is cleared only after a real dismiss; if the activity is destroyed
                // the old dialog stays held.
                dialog = null;
            }
        }
    }

    public void show(String msg, DialogInterface.OnCancelListener listener) {
        // Each call closes the held dialog and replaces it, so only the latest one is showing.
        dismiss();
        dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                .content(msg)
                .cancelable(listener != null)
                .cancelListener(listener)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!dialog.isShowing() && !activity.isDestroyed()) {
                dialog.show();
            }
        }
    }

}
