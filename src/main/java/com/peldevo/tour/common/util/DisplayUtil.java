/*
 * Converts dp to whole pixels with the application's display density; needs
 * BaseApplication.instance.
 */
package com.peldevo.tour.common.util;

import com.peldevo.tour.common.BaseApplication;

/**
 * 描述：尺寸换算工具
 **/
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        float scale = BaseApplication.instance.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
