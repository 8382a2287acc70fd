package com.drameria.an.xing.watch.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that registered themselves so the app can close them all at once.
 */
public class BaseAppManager {
    private static BaseAppManager mAppManager;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized BaseAppManager getAppManager() {
        if (mAppManager == null) {
            mAppManager = new BaseAppManager();
        }
        return mAppManager;
    }

    public synchronized void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Exits the app by finishing every recorded activity.
     */
    public synchronized void AppExit(Context context) {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
    }
}
