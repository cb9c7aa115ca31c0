/*
 * Builds a horizontal row in code, an EditText followed by an eye ImageView, with no layout file.
 * A click on the eye flips mShowPassword. updateInputType then carries that flag into the field's
 * input type, the cursor and the eye's selected state. The text is reachable only through the
 * wrapper methods.
 */
package com.dorritro.lms.sdk.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorritro.lms.sdk.R;

/**
 * A password field with a button that shows or hides the text. android:hint is the field's
 * hint; getText gives the text as a String.
 */
public class ExpandEditText extends LinearLayout {

    private final EditText mEditText;
    private final ImageView mIvEye;
    private boolean mShowPassword = false;

    public ExpandEditText(Context context) {
        this(context, null);
    }

    public ExpandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        // Only android:hint is read from XML; index 0 of the returned array is that attribute, and
        // recycle hands the array back.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            mEditText.setHint(a.getText(0));
            a.recycle();
        }
        // Width 0 with weight 1 lets the field take all the space the eye leaves.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mIvEye = new ImageView(context);
        mIvEye.setImageResource(R.drawable.lms_ic_eye);
        // Converts 24 dp to pixels: at density 3.0 the eye is 72 by 72 px.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mIvEye, new LayoutParams(size, size));
        mIvEye.setOnClickListener(v -> {
            mShowPassword = !mShowPassword;
            updateInputType();
        });
        // Called once here so the field starts masked.
        updateInputType();
    }

    private void updateInputType() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (mShowPassword
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Moves the cursor to the end of the text after the type changes.
        mEditText.setSelection(mEditText.getText().length());
        mIvEye.setSelected(mShowPassword);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
}
