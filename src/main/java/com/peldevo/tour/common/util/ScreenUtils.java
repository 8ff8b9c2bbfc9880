package com.peldevo.tour.common.util;

import android.content.Context;

/**
 * 描述：屏幕工具
 **/
public class ScreenUtils {

    /**
     * Status bar height in pixels from the system's status_bar_height dimen, 0 when it has none.
     */
    public static int getStatusHeight(Context context) {
        // Looked up by name because this system dimen is not public in the SDK.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return 0;
    }
}
