/*
 * Shows a short toast on the application context, so no activity is needed.
 */
package com.peldevo.tour.common.util;

import android.widget.Toast;

import com.peldevo.tour.common.BaseApplication;

/**
 * 描述：Toast工具
 **/
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }
}
