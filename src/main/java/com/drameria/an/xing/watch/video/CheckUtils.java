/*
 * Finds the name of the current process by matching its pid against the running processes the
 * ActivityManager reports, and returns an empty string when none matches.
 */
package com.drameria.an.xing.watch.video;

import android.app.ActivityManager;
import android.content.Context;

public class CheckUtils {
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
