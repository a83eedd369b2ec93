/*
 * Reads the display metrics from the context's resources to convert dp to pixels and to report
 * screen size in pixels.
 */
package com.zalvemex.cms_app.player.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp to pixel conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results, e.g. 7dp at density 1.5 gives 10.5
        // + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getWidthInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static float getHeightInPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
