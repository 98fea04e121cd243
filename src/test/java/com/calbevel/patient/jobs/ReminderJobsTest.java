/*
 * Tests the app's background work under Robolectric: chat message and push notifications, the
 * heartbeat alarm that fetches counters and sets the launcher badge, the reaction to losing and
 * regaining the network, and the update check at startup. A test logs in through the real log-in
 * screen, keeps the screens it opens so it can pause them all, and then drives the server over its
 * API, fires alarms, starts the push service or sends connectivity broadcasts. Each test starts
 * against a fresh server and ends by clearing the app's singletons, so chat, preference and record
 * managers start empty in the next test.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.LoginActivity;
import com.calbevel.patient.service.PushService;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.calbevel.patient.jobs.CaseJobsTest.api;
import static com.calbevel.patient.jobs.CaseJobsTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders and automatic work: chat notifications, pushes, badge heartbeat, network change, update check. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    @Before
    public void server() {
        Phone.freshServer();
    }

    @After
    public void forget() {
        // Singletons outlive the test, so without clearing them chat conversations, muted groups
        // and pending records would carry over into the next test.
        CaseJobsTest.forgetSingletons();
    }

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Activity> screens = new ArrayList<>();

    /** Logs in on the log-in screen; the screens it leaves open are kept, to send the app to the background. */
    Activity logIn() {
        Activity login = Phone.start(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("patient123");
        login.findViewById(R.id.login_btn).performClick();
        // The home screen cannot be followed until the log-in has finished and started it, which
        // happens off the main thread.
        Phone.waitFor("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity home = Phone.follow(login);
        screens.add(login);
        screens.add(home);
        return home;
    }

    /** The home key: every open screen of the app is paused. */
    void toBackground() {
        for (Activity a : screens) {
            // Only pausing counts here; the screens are neither stopped nor finished, which is
            // enough for the app to treat itself as in the background.
            new Instrumentation().callActivityOnPause(a);
        }
        Phone.settle();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Doctor 10001 sends a text through the server's chat endpoints; the app's chat client polls it in. */
    static void doctorSends(String to, String chatType, String text) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("username", "10001");
        // The chat login takes the MD5 of the doctor's id as the password.
        login.addProperty("password", CaseJobsTest.md5("10001"));
        String token = api("POST", "chat/login", null, login).get("token").getAsString();
        JsonObject msg = new JsonObject();
        // nanoTime keeps message ids distinct when one test sends several messages.
        msg.addProperty("msg_id", "m" + System.nanoTime());
        msg.addProperty("from", "10001");
        msg.addProperty("to", to);
        msg.addProperty("chat_type", chatType);
        msg.addProperty("type", "TXT");
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        msg.add("body", body);
        msg.add("attributes", new JsonObject());
        JsonObject send = new JsonObject();
        send.addProperty("token", token);
        send.add("msg", msg);
        api("POST", "chat/send", null, send);
        // The app's chat client polls for messages, so the test waits up to 5 s for its next poll
        // before checking notifications.
        EMChatManager.getInstance().waitForNextPoll(5000);
        Phone.settle();
    }

    /** In the background a doctor's message posts notification 2000 that opens that chat (one the open app got posts none); a muted group's message posts none. */
    @Test
    public void aChatMessageInTheBackgroundIsNotified() throws Exception {
        logIn();
        doctorSends("20001", "Chat", "在吗");
        // While the app is in the foreground, a message posts no notification.
        assertNull(shadowOf(notifications()).getNotification(2000));
        toBackground();
        doctorSends("20001", "Chat", "你好");
        Notification n = shadowOf(notifications()).getNotification(2000);
        assertNotNull(n);
        Context app = app();
        // The text is the prefix formatted with count 1 plus the chat notice; the foreground
        // message sent earlier is not counted.
        assertEquals(app.getString(R.string.notify_prefix, 1) + app.getString(R.string.notify_chat_msg), shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.calbevel.patient.activity.ChatActivity", open.getStringExtra("INTENT_TARGET"));
        assertEquals("10001", open.getStringExtra("intent.session.id"));

        com.calbevel.patient.chat.PreferencesManager.getInstance().setGroupBlocked("900003002", true);
        doctorSends("900003002", "GroupChat", "群里的话");
        // The muted group's message is still stored in its conversation.
        assertEquals(1, EMChatManager.getInstance().getConversation("900003002").getMsgCount());
        assertNull(shadowOf(notifications()).getNotification(2001));
        assertEquals(app.getString(R.string.notify_prefix, 1) + app.getString(R.string.notify_chat_msg),
                shadowOf(shadowOf(notifications()).getNotification(2000)).getContentText().toString());
    }

    static void push(String uid, String type) {
        Intent intent = new Intent(app(), PushService.class);
        // The push body carries the ticker text, the uid the push is meant for, its type and an
        // unread count, as JSON strings.
        intent.putExtra("body", "{\"body\":{\"ticker\":\"有新的粉丝\"},\"extra\":{\"uid\":\"" + uid + "\",\"type\":\"" + type + "\",\"unread_num\":\"1\",\"time\":\"1\"}}");
        // startCommand(0, 1) passes no flags and start id 1, as the platform would for a first
        // start.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        Phone.pass(100);
    }

    /** A push for this user posts its notification (a new fan opens "Me"); a push for another user is dropped. */
    @Test
    public void aPushForThisUserIsNotified() {
        logIn();
        toBackground();
        push("20002", "1");
        // Gives a push for another user time to post a notification before the test checks that
        // none came.
        Phone.pass(500);
        assertNull(shadowOf(notifications()).getNotification(1000));
        push("20001", "1");
        Phone.waitFor("the push notification", () -> shadowOf(notifications()).getNotification(1000) != null);
        Notification n = shadowOf(notifications()).getNotification(1000);
        assertEquals("有新的粉丝", shadowOf(n).getContentText().toString());
        // A push of type 1 opens MyAccountActivity, the "Me" screen.
        assertEquals("com.calbevel.patient.activity.MyAccountActivity", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("INTENT_TARGET"));
    }

    static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Alarms set without a PendingIntent have no operation and are skipped; the first
            // alarm whose intent action matches is returned, or null if none does.
            if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** On Home the heartbeat asks the server for the counters, sets the launcher badge and re-arms itself 30 s on. */
    @Test
    public void theHeartbeatFetchesCountsAndSetsTheBadge() throws Exception {
        // Build.MANUFACTURER is set before log-in; the wait below then looks for the
        // BADGE_COUNT_UPDATE broadcast with a count above zero.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", "samsung");
        JsonObject notice = new JsonObject();
        notice.addProperty("uid", 20001);
        notice.addProperty("content", "系统通知");
        // A system notice for this user is seeded on the server, so the counters the heartbeat
        // fetches are above zero.
        api("POST", "stub/push", null, notice);
        logIn();
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm beat = alarm("PATIENT_TIME_PENDING_INTENT_HOME_PAGE");
        assertNotNull(beat);
        // Firing the alarm runs one heartbeat at once instead of waiting for its time.
        shadowOf(am).fireAlarm(beat);
        Phone.waitFor("the badge", () -> {
            for (Intent i : shadowOf(app()).getBroadcastIntents()) {
                if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()) && i.getIntExtra("badge_count", 0) > 0) {
                    return true;
                }
            }
            return false;
        });
        ShadowAlarmManager.ScheduledAlarm next = alarm("PATIENT_TIME_PENDING_INTENT_HOME_PAGE");
        // Seconds until the next beat; the range (25, 30] leaves room for time spent in this beat,
        // for example a 30 s re-arm with 2 s spent gives 28.
        long in = (next.getTriggerAtMs() - System.currentTimeMillis()) / 1000;
        assertTrue("next beat in " + in + " s", in > 25 && in <= 30);
    }

    static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Mobile data is always down, so the active network is connected only when Wi-Fi is up.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(up ? wifi : mobile);
        // The app learns of the change only through this broadcast; setting the shadow state alone
        // would not reach its receiver.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.settle();
    }

    /** Losing the network says so and stops the heartbeat; a dose recorded while the server can't be reached goes up when the network is back. */
    @Test
    public void aRecordMadeOfflineIsSentWhenTheNetworkReturns() {
        Activity home = logIn();
        network(false);
        assertEquals(home.getString(R.string.network_isnot_available), ShadowToast.getTextOfLatestToast());
        // With the network down, the heartbeat alarm is cancelled.
        assertNull(alarm("PATIENT_TIME_PENDING_INTENT_HOME_PAGE"));

        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(java.net.ProxySelector.of(new java.net.InetSocketAddress("127.0.0.1", 9)));
        try {
            Activity record = Phone.start(new Intent(app(), com.calbevel.patient.activity.RecordMedicineActivity.class).putExtra("record.medicine.type", 2));
            MedicineJobsTest.chooseFromCatalogue(record);
            CaseJobsTest.tap(record.findViewById(R.id.record_medicine_take));
            Phone.pass(3000);
            // Waits until the manager holds exactly one dose and that dose's status is 4.
            Phone.waitFor("the upload to fail", () -> com.calbevel.patient.chat.MedicineHistoryManager.getInstance().getDataList().size() == 1
                    && ((com.calbevel.patient.data.BaseDataSupport) com.calbevel.patient.chat.MedicineHistoryManager.getInstance().getDataList().get(0)).getStatus() == 4);
        } finally {
            java.net.ProxySelector.setDefault(direct);
        }
        assertEquals(0, MedicineJobsTest.serverMedicineRecords().size());
        network(true);
        // Once connectivity comes back, the failed dose is sent again without any further user
        // action.
        Phone.waitFor("the dose on the server", () -> MedicineJobsTest.serverMedicineRecords().size() == 1);
        // Connectivity returning also re-arms the heartbeat.
        assertNotNull(alarm("PATIENT_TIME_PENDING_INTENT_HOME_PAGE"));
    }

    /** The splash checks for an update; the stand-in has none, so no dialog stops the user and Home opens. */
    @Test
    public void theAutomaticUpdateCheckFindsNoneAndHomeOpens() {
        // Logging in first means the splash screen goes on to Home rather than to log-in.
        Phone.logIn("13800000001", "patient123");
        Activity splash = Phone.start(new Intent(app(), com.calbevel.patient.activity.SplashActivity.class));
        Phone.waitFor("splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Gives an update dialog time to appear, if the check found one.
        Phone.pass(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.calbevel.patient.activity.HomeActivity", next.getComponent().getClassName());
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // The splash screen starts only Home; the app itself starts no other screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
