/*
 * Shows short toasts from a string or from a string resource.
 */
package com.dorritro.lms.sdk.weiget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the SDK, shown through the Application context.
 */
public class TToast {

    public static void shortToast(Context context, int resId) {
        // The resource is resolved with the caller's context, and only then is the application
        // context used for the toast.
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
