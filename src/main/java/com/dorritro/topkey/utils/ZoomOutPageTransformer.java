/*
 * Shrinks and fades ViewPager pages in proportion to their distance from the centre position. The
 * page in focus is drawn at full size and opacity, and pages one or more positions away are drawn
 * at 0.8 scale and 0.7 alpha. setType can turn either effect off.
 */
package com.dorritro.topkey.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    /**
     * 最大缩放倍数
     */
    public static final float MAX_SCALE = 1.0f;
    /**
     * 最小缩放倍数
     */
    public static final float MIN_SCALE = 0.8f;

    /**
     * 最大不透明度
     */
    public static final float MAX_ALPHA = 1.0f;
    /**
     * 最小不透明度
     */
    public static final float MIN_ALPHA = 0.7f;

    /**
     * 是否采用透明效果
     */
    private boolean alpha = true;
    /**
     * 是否采用缩放效果
     */
    private boolean scale = true;


    /**
     * 设置定义效果
     * @param alpha 是否采用透明效果
     * @param scale 是否采用缩放效果
     */
    public void setType(boolean alpha, boolean scale) {
        this.alpha = alpha;
        this.scale = scale;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1.0F) {
            position = -1.0F;
        } else if (position > 1.0F) {
            position = 1.0F;
        }

        // sf equals 1 − |position|. At position −0.5 it is 0.5, which gives a scale of 0.9 and an
        // alpha of 0.85.
        float sf = position < 0.0F ? position * 1.0F + 1.0F : 1.0F - position;
        if (scale) {
            page.setScaleX(MIN_SCALE + (MAX_SCALE - MIN_SCALE) * sf);
            page.setScaleY(MIN_SCALE + (MAX_SCALE - MIN_SCALE) * sf);
        }
        // A disabled effect is not reset, so the page keeps whatever alpha or scale it last had.
        if (alpha) {
            page.setAlpha(MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * sf);
        }

    }
}
