package com.peldevo.tour.common;

import android.app.Application;

/**
 * 描述：Application基类，保存全局实例
 **/
public class BaseApplication extends Application {

    /**
     * Set in onCreate; null before the application has been created.
     */
    public static BaseApplication instance;

    /**
     * Null until onCreate has run; the utilities reading instance directly depend on the same.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
