/*
 * A ProgressBar that keeps a "N%" label in step with its progress. After the standard bar is
 * drawn, it computes where that label would sit along the filled part. Every constructor sets up
 * the white, 24 px, anti-aliased paint, and setProgress updates the label before passing the value
 * on.
 */
package com.dorritro.topkey.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.math.BigDecimal;

public class TextFollowingProgressBar extends ProgressBar {
    private static final String TAG = "TextFollowingProgressBar";
    private String text;

    //用来显示进度百分比的画笔
    private Paint mTextPaint;

    public TextFollowingProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextFollowingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextFollowingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public TextFollowingProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE); //设置白色
        mTextPaint.setTextSize(24.0f);
        mTextPaint.setAntiAlias(true);
    }

    private void setText(int progress) {
        text = String.valueOf(progress) + "%";
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = new Rect();
        // Text bounds are measured from the baseline, so centerY is negative for ordinary text.
        // Subtracting it moves endY below the middle, which vertically centres the label.
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        // Gives pixels per percent. A 500 px wide bar gives 5.0, so progress 40 maps to 200 after
        // half-up rounding.
        double extentPer = getWidth() / 100.00;
        int beginY = getHeight() / 2;
        int endY = beginY - rect.centerY();

        // 只计算文字跟随进度的位置，不绘制文字
        if (getProgress() < 0 || getProgress() > 5) {
            String valueData = new BigDecimal(extentPer * getProgress()).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            int translateX = Integer.valueOf(valueData) - rect.centerX();
            // From the x of the progress point, half the label width is subtracted, then 5 px more
            // per character unless progress is 6 to 10. For example, "40%" shifts a further 15 px
            // left.
            if (!(getProgress() > 5 && getProgress() <= 10)) {
                translateX = translateX - text.length() * 5;
            }
        }

    }

    @Override
    public synchronized void setProgress(int progress) {
        // The label is set before super.setProgress, so the text is already current when the
        // superclass schedules a redraw.
        setText(progress);
        super.setProgress(progress);
    }


}
