/*
 * Variant of the shared login screen that differs from the full-screen one only in its layout and
 * in reporting a dialog theme.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.content.Intent;

import com.dorritro.lms.sdk.R;

/**
 * The login screen as a dialog-styled window (theme lms_dialog_activity).
 */
public class LmsLoginDialogActivity extends LmsBaseLoginActivity {

    /**
     * @param type TYPE_LOGIN or TYPE_REGISTER. NEW_TASK lets the Application context start it.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, LmsLoginDialogActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean isDialogTheme() {
        // Returning true marks this variant as dialog-themed for the base class.
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.lms_activity_login_dialog;
    }
}
