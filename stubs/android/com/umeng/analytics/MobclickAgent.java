// Stand-in for the Umeng analytics SDK, written for this app: it sends nothing and records nothing,
// and has no online parameters (getConfigParams answers null: no forced update).
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, HashMap params) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEventValue(Context context, String eventId, HashMap params, int value) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
