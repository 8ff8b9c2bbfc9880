package com.peldevo.tour.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Activity管理，记录所有打开的BaseActivity
 **/
public class ActivityManager {

    private static ActivityManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    /**
     * Created lazily under the class lock; the list itself has no lock.
     */
    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open activity of exactly this class; each one is removed from the list when
     * it is destroyed.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy, so the list may change while the loop runs.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
