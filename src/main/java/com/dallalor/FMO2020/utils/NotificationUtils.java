package com.dallalor.FMO2020.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Helpers for the push notifications.
 */
public class NotificationUtils {

    /**
     * Tells whether the app is in the background: true when no running process of this package is
     * in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This may be null, and then the app counts as in the background.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.pkgList != null) {
                    for (String activePackage : processInfo.pkgList) {
                        // A process may carry several packages; any one matching this app's
                        // package is enough.
                        if (activePackage.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }
}
