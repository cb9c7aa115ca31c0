/*
 * A Dialog inflated from lms_dialog_load whose only configurable part is the message text.
 */
package com.dorritro.lms.sdk.weiget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorritro.lms.sdk.R;

/**
 * A progress wheel with a message, shown while a request runs; it does not close on a touch
 * outside.
 */
public class LmsLoadDialog extends Dialog {

    private final TextView mTvMessage;

    public LmsLoadDialog(Context context) {
        super(context, R.style.lms_dialog);
        setContentView(R.layout.lms_dialog_load);
        // Only touches outside are ignored; the back key can still cancel, since a Dialog is
        // cancelable by default.
        setCanceledOnTouchOutside(false);
        mTvMessage = findViewById(R.id.tv_load_message);
    }

    public void setMessage(int resId) {
        mTvMessage.setText(resId);
    }
}
