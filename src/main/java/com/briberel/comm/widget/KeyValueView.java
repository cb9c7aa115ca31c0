/*
 * Builds a one-row label made of a key TextView and a value TextView, placed side by side in a
 * horizontal LinearLayout. Both views are created in init with default colours and a 14sp size,
 * then XML attributes override those defaults when present. Callers change the texts and colours
 * later through the setters, which find the views by child position.
 */
package com.briberel.comm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.briberel.comm.R;

import com.blankj.utilcode.util.ColorUtils;

/**
 * The key keeps its natural width, and the value fills the rest of the row.
 */
public class KeyValueView extends LinearLayout {
    TextView keyView;
    TextView valueView;


    public KeyValueView(Context context) {
        // Passing null attributes makes init skip the styled-attribute block, so only the default
        // colours and size apply.
        this(context,null);
    }

    public KeyValueView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public void init(AttributeSet attributeSet) {
        setOrientation(HORIZONTAL);
        int kc = R.color.comm_black;
        int vc = R.color.comm_grey;
        keyView = new TextView(getContext());
        valueView = new TextView(getContext());
        keyView.setTextColor(ColorUtils.getColor(kc));
        valueView.setTextColor(ColorUtils.getColor(vc));
        // The single-argument setTextSize reads the number as sp, which matches the sp2px(14)
        // fallbacks used for XML.
        keyView.setTextSize(14);
        valueView.setTextSize(14);
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.KeyValueView);
            String kText = a.getString(R.styleable.KeyValueView_comm_key_text);
            String vText = a.getString(R.styleable.KeyValueView_comm_value_text);
            // The fallback is converted to pixels because the size is later applied with
            // COMPLEX_UNIT_PX, so an unset size still renders at 14sp.
            float kSize = a.getDimension(R.styleable.KeyValueView_comm_key_size, SizeUtils.sp2px(14));
            float vSize = a.getDimension(R.styleable.KeyValueView_comm_value_size, SizeUtils.sp2px(14));
            // getResourceId only accepts a colour resource reference, and anything else falls back
            // to the default colour id.
            kc = a.getResourceId(R.styleable.KeyValueView_comm_key_color, kc);
            vc = a.getResourceId(R.styleable.KeyValueView_comm_value_color, vc);
            int vG = a.getInt(R.styleable.KeyValueView_comm_kv_gravity, 1);
            a.recycle();
            keyView.setText(kText);
            valueView.setText(vText);

            keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, kSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, vSize);
            keyView.setTextColor(ColorUtils.getColor(kc));
            valueView.setTextColor(ColorUtils.getColor(vc));
            // The gravity attribute maps 1 to left and 2 to center, and any other value gives
            // right, so an unset attribute yields left.
            valueView.setGravity(vG == 1 ? Gravity.LEFT : vG == 2 ? Gravity.CENTER : Gravity.RIGHT);
        }
        LayoutParams kl = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 1 makes the value take the space left over after the key.
        LayoutParams vl = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        vl.leftMargin = SizeUtils.dp2px(10);
        // The key must be added first, because the setters find it at child index 0 and the value
        // at index 1.
        addView(keyView, kl);
        addView(valueView, vl);
    }

    public TextView getKeyView() {
        return keyView;
    }

    public TextView getValueTextView() {
        return valueView;
    }

    public void setKeyText(String key) {
        TextView k = (TextView) getChildAt(0);
        k.setText(key);
    }

    public void setKeyTextColor(int colorId) {
        TextView k = (TextView) getChildAt(0);

        // The int goes straight to setTextColor as a colour value and is not resolved as a
        // resource, unlike the ids used in init.
        k.setTextColor(colorId);
    }

    public void setValueText(String value) {
        TextView v = (TextView) getChildAt(1);
        v.setText(value);
    }

    public void setValueTextColor(int colorID) {
        TextView v = (TextView) getChildAt(1);
        v.setTextColor(colorID);
    }
}
