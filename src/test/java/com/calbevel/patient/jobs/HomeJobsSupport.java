package com.calbevel.patient.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.Phone;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.Before;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home-screen job tests share: a fresh server, a clean log-out, acting from the server side, taps. */
public abstract class HomeJobsSupport {
    static final String PATIENT = "13800000001";

    @Before
    public void server() {
        Phone.freshServer();
    }

    /** The app's singletons outlive a test in this JVM: log out as a user would, so the next test starts clean. */
    @org.junit.After
    public void logOut() {
        com.calbevel.patient.chat.AccountManager.getInstance().logout();
        EMChatManager.getInstance().waitForPendingWork(5000);
        Phone.settle();
    }

    // ---- acting from the server side ----

    static String md5(String s) {
        return com.calbevel.patient.util.Util.getMD5(s);
    }

    /** POSTs JSON to the stand-in server; answers the envelope's data (fails on an error code). */
    static JsonObject post(String path, String json) {
        JsonObject env = Phone.server("POST", path, json);
        assertEquals(env.toString(), 0, env.get("errcode").getAsInt());
        return env.has("data") && env.get("data").isJsonObject() ? env.getAsJsonObject("data") : new JsonObject();
    }

    static JsonObject get(String pathAndQuery) {
        JsonObject env = Phone.server("GET", pathAndQuery, null);
        assertEquals(env.toString(), 0, env.get("errcode").getAsInt());
        return env.getAsJsonObject("data");
    }

    static String skey(String phone, String password) {
        return post("api/v1/account/login", "{\"account\":\"" + phone + "\",\"passwd\":\"" + md5(password) + "\"}")
                .get("skey").getAsString();
    }

    /** A user sends a text chat message to a user or group, as its own chat client would. */
    static String chatToken(String uid) {
        return post("chat/login", "{\"username\":\"" + uid + "\",\"password\":\"" + md5(uid) + "\"}").get("token").getAsString();
    }

    static void says(String from, String to, boolean group, String text) {
        String token = chatToken(from);
        post("chat/send", "{\"token\":\"" + token + "\",\"msg\":{\"msg_id\":\"m" + System.nanoTime() + "\",\"from\":\"" + from
                + "\",\"to\":\"" + to + "\",\"chat_type\":\"" + (group ? "GroupChat" : "Chat") + "\",\"type\":\"TXT\",\"body\":{\"text\":\""
                + text + "\"},\"attributes\":{}}}");
    }

    /**
     * The patient books and pays (from the wallet) doctor 10001's 30-yuan consultation and the
     * doctor greets in its group; answers {order id, chat group id}.
     */
    static String[] paidConsult() {
        String skey = skey(PATIENT, "patient123");
        String order = post("api/v1/order/order", "{\"skey\":\"" + skey + "\",\"doctor_uid\":\"10001\",\"service_id\":\"101\","
                + "\"condition_desp\":\"最近空腹血糖偏高怎么办\"}").get("order_id").getAsString();
        post("api/v1/order/pay", "{\"skey\":\"" + skey + "\",\"order_id\":\"" + order + "\",\"wallet_amount\":30}");
        String group = get("api/v1/order/getOrderInfo?skey=" + skey + "&order_id=" + order).get("easemob_group_id").getAsString();
        says("10001", group, true, "您好，请描述一下血糖情况");
        return new String[]{order, group};
    }

    static void clickRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Phone.settle();
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the first shown view of the screen that shows this text. */
    static void clickText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !v.isShown());
        assertTrue("no view shows " + text, !found.isEmpty());
        found.get(0).performClick();
        Phone.settle();
    }

    /** The shown view with this id (a list header and an empty view may share ids), or null. */
    static View shown(Activity activity, int id) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(activity.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v.getId() == id && v.isShown()) {
                return v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    static void clickShown(Activity activity, int id) {
        assertTrue("nothing shown with id " + id, shown(activity, id) != null);
        shown(activity, id).performClick();
        Phone.settle();
    }

    /** The windows added over the activity (popups). */
    static java.util.List<View> popups(Activity activity) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews();
    }

    static String popupTexts(Activity activity) {
        StringBuilder b = new StringBuilder();
        for (View v : popups(activity)) {
            collect(v, b);
        }
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    static String followList() {
        return get("api/v1/user/getFollowList?skey=" + skey(PATIENT, "patient123")).toString();
    }

    /** Alarms the app set on the wall clock (its heartbeats) go off once their time has come. */
    static void fireDueAlarms() {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : new java.util.ArrayList<>(alarms.getScheduledAlarms())) {
            if (a.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(a);
            }
        }
        Phone.settle();
    }

    /** Phone.waitFor with more patience, for replies that come after several requests on a busy machine. */
    static void await(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                Phone.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    static void chatPoll() {
        EMChatManager.getInstance().waitForNextPoll(5000);
        EMChatManager.getInstance().waitForPendingWork(5000);
        Phone.settle();
    }

}
