/*
 * A Dialog whose content comes from lms_dialog_classic. Callers set the message and each button
 * through setters, and setButton wraps every button listener to supply the default close action.
 */
package com.dorritro.lms.sdk.weiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorritro.lms.sdk.R;

/**
 * A message with up to two buttons. A button is shown once its listener is set; pressing it
 * runs its listener, or closes the dialog when the listener is null (a listener that should
 * close the dialog calls dismiss itself).
 */
public class LmsClassicDialog extends Dialog {

    private final TextView mTvMessage;
    private final TextView mBtnLeft;
    private final TextView mBtnRight;

    public LmsClassicDialog(Context context) {
        super(context, R.style.lms_dialog);
        // setContentView must come before the findViewById calls, which search that content.
        setContentView(R.layout.lms_dialog_classic);
        mTvMessage = findViewById(R.id.tv_dialog_message);
        mBtnLeft = findViewById(R.id.btn_dialog_left);
        mBtnRight = findViewById(R.id.btn_dialog_right);
        // Both buttons start hidden, so a dialog with no listener set shows only the message.
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        setMessage(message, Gravity.CENTER);
    }

    /**
     * @param gravity gravity of the message text (Gravity.CENTER, Gravity.LEFT ...)
     */
    public void setMessage(String message, int gravity) {
        mTvMessage.setText(message);
        mTvMessage.setGravity(gravity);
    }

    public void setLeftListener(int textResId, View.OnClickListener listener) {
        setButton(mBtnLeft, textResId, listener);
    }

    public void setRightListener(int textResId, View.OnClickListener listener) {
        setButton(mBtnRight, textResId, listener);
    }

    /**
     * Calling a setter again replaces the text and the click handler of that button.
     */
    private void setButton(TextView button, int textResId, View.OnClickListener listener) {
        button.setText(textResId);
        button.setVisibility(View.VISIBLE);
        // The listener is captured per call, and a null one makes the click call dismiss;
        // setRightListener(id, null), for example, gives a plain close button.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismiss();
            }
        });
    }
}
