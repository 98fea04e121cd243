/*
 * Sends usage events to Umeng analytics through MobclickAgent. Callers get the single, lazily
 * created instance from getInstance and call one track method per event. Most methods build a
 * parameter map with the current uid from AccountManager and send it under a fixed event id.
 */
package com.calbevel.patient.chat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

public class AnalyticsTracker {
    private static AnalyticsTracker instance = null;

    private AnalyticsTracker() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    public void trackFingerBlood(Context context) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        Calendar calendar = Calendar.getInstance();
        StringBuilder date = new StringBuilder();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from zero,
        // hence the +1, and the three numbers are joined with no separator or padding.
        date.append(calendar.get(1)).append(calendar.get(2) + 1).append(calendar.get(5));
        params.put("date", date.toString());
        MobclickAgent.onEvent(context, "FingerBlood", params);
    }

    /**
     * Unlike the other events, this one attaches no uid, only the account type.
     */
    public void trackAccountType(Context context, int userType) {
        HashMap params = new HashMap();
        params.put("user_type", String.valueOf(userType));
        MobclickAgent.onEvent(context, "AccountInfo", params);
    }

    public void trackEvent(Context context, String eventId) {
        // The uid is sent as the event's label string instead of in a parameter map.
        MobclickAgent.onEvent(context, eventId, String.valueOf(AccountManager.getInstance().getUid()));
    }

    public void trackRecommendGroup(Context context, int value) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        // onEventValue attaches the numeric value to the event along with the parameters.
        MobclickAgent.onEventValue(context, "RecommendGroup", params, value);
    }

    public void trackMonitorGroupMsg(Context context, String groupId) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        params.put("groupid", groupId);
        MobclickAgent.onEvent(context, "MonitorGroupMsg", params);
    }

    public void trackShare(Context context, int shareType) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        Calendar calendar = Calendar.getInstance();
        StringBuilder date = new StringBuilder();
        date.append(calendar.get(1)).append(calendar.get(2) + 1).append(calendar.get(5));
        params.put("date", date.toString());
        // Types 1, 2 and 3 choose the event id; any other value sends nothing, even though the
        // parameters were built.
        switch (shareType) {
            case 1:
                MobclickAgent.onEvent(context, "ShareFingerBlood", params);
                break;
            case 2:
                MobclickAgent.onEvent(context, "ShareFingerBlood_Item", params);
                break;
            case 3:
                MobclickAgent.onEvent(context, "ShareCgm", params);
        }

    }

    public void trackConsultGroupMsg(Context context, String groupId) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        params.put("groupid", groupId);
        MobclickAgent.onEvent(context, "ConsultGroupMsg", params);
    }

    public void trackChatGroupMsg(Context context, String groupId) {
        HashMap params = new HashMap();
        params.put("uid", String.valueOf(AccountManager.getInstance().getUid()));
        params.put("groupid", groupId);
        MobclickAgent.onEvent(context, "ChatGroupMsg", params);
    }
}
