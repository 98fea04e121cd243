package com.calbevel.common.helper;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking under the host activity's class name, next to the fragment's own page name.
 */
public class ActivityHelper {

    public static void onPageStart(Activity activity) {
        if (activity != null) {
            MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        }
    }

    public static void onPageEnd(Activity activity) {
        if (activity != null) {
            MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        }
    }
}
