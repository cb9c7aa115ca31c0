/*
 * Caches the title text and the back button of an already inflated title view, so screens can set
 * them without repeated lookups.
 */
package com.dorritro.lms.sdk.weiget;

import android.view.View;
import android.widget.TextView;

import com.dorritro.lms.sdk.R;

/**
 * The title bar of the SDK's screens (layout lms_title_bar, root rl_title): the title text
 * tv_lms_title and the back button iv_back.
 */
public class LmsTitleHolder {

    private final TextView mTvTitle;
    private final View mIvBack;

    /**
     * titleView must contain both ids; otherwise findViewById gives null and the setters throw.
     */
    public LmsTitleHolder(View titleView) {
        mTvTitle = titleView.findViewById(R.id.tv_lms_title);
        mIvBack = titleView.findViewById(R.id.iv_back);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void back(View.OnClickListener listener) {
        mIvBack.setOnClickListener(listener);
    }
}
