// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Tells whether the app is in front: true while one of its activities is resumed, as
// counted through the activity lifecycle callbacks that EMChat.init registers.
package com.easemob.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class EasyUtils {
    private static Application watched;
    private static Application.ActivityLifecycleCallbacks callbacks;
    private static int resumedActivities;

    public static synchronized boolean isAppRunningForeground(Context context) {
        return resumedActivities > 0;
    }

    /**
     * Counts the resumed activities of this application from now on (called by EMChat.init; a
     * new application replaces the one watched before).
     */
    public static synchronized void watchActivities(Application application) {
        if (watched != null && callbacks != null) {
            watched.unregisterActivityLifecycleCallbacks(callbacks);
        }
        resumedActivities = 0;
        watched = application;
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (EasyUtils.class) {
                    resumedActivities++;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (EasyUtils.class) {
                    if (resumedActivities > 0) {
                        resumedActivities--;
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
