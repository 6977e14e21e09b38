package cn.com.obmenix.pdk.utils;

import android.content.Context;

public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Converts density-independent pixels to pixels of this display, rounded.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
