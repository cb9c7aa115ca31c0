/*
 * Single static helper that scales a dp size by the display density and rounds it to whole pixels.
 */
package com.dorritro.topkey.modules.keymatch.tool;

import android.content.Context;

/**
 * Converts sizes between dp and pixels for the context's display.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value for positive sizes: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
