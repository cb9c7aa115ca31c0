/*
 * Base screen that fixes the setup order. onCreate applies the orientation from LMS, then an
 * optional theme, then the subclass layout, then initView, setListener and initData in that order,
 * so views exist before listeners and data touch them.
 */
package com.dorritro.lms.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.R;
import com.dorritro.lms.sdk.weiget.LmsTitleHolder;

public abstract class LmsBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(LMS.getInstance().getScreenOrientation());
        mContext = this;
        // Zero means no theme override; a subclass returns a style id to have it applied before
        // the layout is set.
        if (getThemeId() != 0) {
            setThemeId(getThemeId());//(注意：一定要在setContentView之前)
        }
        setContentView(setLayoutResID());
        initView();
        setListener();
        initData();
    }

    public int getThemeId() {
        return 0;
    }

    public void setThemeId(int themeId) {
        setTheme(themeId);
    }

    /**
     * This is the only abstract step; the returned layout is set before any hook runs.
     */
    public abstract int setLayoutResID();

    public void initView() {

    }

    public void setListener() {

    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setTitle(int resId) {
        // Requires a view with id rl_title in the layout; its back action finishes this activity.
        LmsTitleHolder lmsTitleHolder = new LmsTitleHolder(findViewById(R.id.rl_title));
        lmsTitleHolder.setTitle(resId);
        lmsTitleHolder.back(v -> finish());
    }
}
