/*
 * Receives Umeng push messages and, for the logged-in user, turns them into badge counts and
 * system notifications. onMessage parses the JSON body, drops messages whose uid is missing or
 * differs from the current account's, then branches on the "type" extra. Each handled type updates
 * a counter in ShortCutHelper and AccountManager, but only when the message time is later than
 * AlarmScheduler.interval, and then posts a notification under a fixed id. The build*Intent
 * helpers decide where a tap leads, always through SplashActivity with an INTENT_TARGET extra.
 * showNotification posts only while the app is in the background, and cancelNotifications clears
 * the listed ids.
 */
package com.calbevel.patient.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.easemob.util.EasyUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.calbevel.common.Logger;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.MessageListActivity;
import com.calbevel.patient.activity.MyAccountActivity;
import com.calbevel.patient.activity.ReceivedHongbaoAcivity;
import com.calbevel.patient.activity.SplashActivity;
import com.calbevel.patient.helper.ShortCutHelper;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.AlarmScheduler;

import java.util.Map;

import org.json.JSONObject;

public class PushService extends UmengBaseIntentService {

    /**
     * When the account state is 4, the tap goes to HomeActivity on tab 0 with flag 0x8000 (the
     * value of Intent.FLAG_ACTIVITY_CLEAR_TASK); otherwise it goes to MyAccountActivity in a new
     * task.
     */
    private Intent buildAccountIntent() {
        Intent i = new Intent(this, SplashActivity.class);
        if (AccountManager.getInstance().getAccountState() == 4) {
            i.addFlags(0x8000);
            i.putExtra("INTENT_TARGET", HomeActivity.class.getName());
            i.putExtra("intent.home.tab", 0);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("INTENT_TARGET", MyAccountActivity.class.getName());
        }
        return i;
    }

    /**
     * Same routing as buildAccountIntent, except that the fallback target is
     * ReceivedHongbaoAcivity.
     */
    private Intent buildHongbaoIntent() {
        Intent i = new Intent(this, SplashActivity.class);
        if (AccountManager.getInstance().getAccountState() == 4) {
            i.addFlags(0x8000);
            i.putExtra("INTENT_TARGET", HomeActivity.class.getName());
            i.putExtra("intent.home.tab", 0);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("INTENT_TARGET", ReceivedHongbaoAcivity.class.getName());
        }
        return i;
    }

    /**
     * The tab argument is used only on the fallback path, as "intent.msg.type" next to
     * "intent.from_push"; in state 4 the tap goes to HomeActivity tab 0 whatever tab is.
     */
    private Intent buildMessageIntent(int tab) {
        Intent i = new Intent(this, SplashActivity.class);
        if (AccountManager.getInstance().getAccountState() == 4) {
            i.addFlags(0x8000);
            i.putExtra("INTENT_TARGET", HomeActivity.class.getName());
            i.putExtra("intent.home.tab", 0);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("INTENT_TARGET", MessageListActivity.class.getName());
            i.putExtra("intent.from_push", true);
            i.putExtra("intent.msg.type", tab);
        }
        return i;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If the process is killed before an intent has been handled, the intent is delivered
        // again.
        setIntentRedelivery(true);
    }

    /**
     * Any new id passed to showNotification must also be added here to be cleared.
     */
    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1000);
        nm.cancel(2000);
        nm.cancel(2001);
        nm.cancel(3000);
        nm.cancel(4000);
        nm.cancel(4001);
    }


    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // While no user is logged in, every push is ignored.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        try {
            String message = intent.getStringExtra("body");
            // A malformed body throws here; the outer catch only prints it, so nothing is posted.
            JSONObject json = new JSONObject(message);
            UMessage msg = new UMessage(json);
            Map<String, String> extra = msg.extra;
            String uid = extra.get("uid");
            // The current uid is compared as text, so uid 42 only matches the extra "42".
            if (uid == null || !uid.equals(String.valueOf(AccountManager.getInstance().getUid()))) {
                return;
            }
            long timestamp = NumberUtil.parseLong(extra.get("time"));
            String type = extra.get("type");
            if (type == null) {
                return;
            }
            if (type.equals("1")) {
                int fans = NumberUtil.parseInt(extra.get("unread_num"));
                // The counters change only for messages newer than AlarmScheduler.interval, but
                // the notification below is posted either way.
                if(timestamp > AlarmScheduler.interval) {
                    ShortCutHelper.getInstance().setChatCount(fans);
                    AccountManager.getInstance().setMessageCount(fans);
                }
                message = msg.ticker;
                // With fans = 3, the formatted notify_new_fans text comes before the ticker; with
                // 0 or 1, the ticker is shown alone.
                if(fans > 1) {
                    message = getString(R.string.notify_new_fans, fans) + message;
                }
                // This is the only type that posts with sound, under id 1000.
                showNotification(message, true, 1000, buildAccountIntent());
            } else if (type.equals("7")) {
                if(timestamp > AlarmScheduler.interval) {
                    // The incremented order count is stored as the reply count and shown under id
                    // 3000.
                    int reply = ShortCutHelper.getInstance().increaseOrderCount();
                    AccountManager.getInstance().setReplyCount(reply);
                }
                message = msg.ticker;
                showNotification(message, 3000, buildMessageIntent(1));
            } else if (type.equals("9")
                    || type.equals("10") || type.equals("11")
                    || type.equals("14")) {
                // Types 9, 10, 11 and 14 share id 4000, so each new one replaces the one before.
                if(timestamp > AlarmScheduler.interval) {
                    int notices = ShortCutHelper.getInstance().increaseReplyCount();
                    AccountManager.getInstance().setNoticeCount(notices);
                }
                message = msg.ticker;
                showNotification(message, 4000, buildMessageIntent(2));
            } else if (type.equals("12")) {
                if(timestamp > AlarmScheduler.interval) {
                    int notices = ShortCutHelper.getInstance().increaseVisitCount();
                    AccountManager.getInstance().setPendingRequestCount(notices);
                }
                message = msg.ticker;
                showNotification(message, 4001, buildHongbaoIntent());
            }
            // This runs for every type that passed the uid and null checks, including types that
            // posted nothing.
            UTrack.getInstance(context).trackMsgClick(msg);
            Logger.debug("PushService", "push onMessage " + extra + ", " + AlarmScheduler.interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String ticker, int id, Intent intent) {
        showNotification(ticker, false, id, intent);
    }

    /**
     * A notification is posted only when the app is not in the foreground. Sound, vibration and
     * lights are added only when sound is true.
     */
    private void showNotification(String ticker, boolean sound, int id, Intent intent) {
        Context context = getApplicationContext();
        try {
            boolean running = EasyUtils.isAppRunningForeground(this);
            if (!running) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.icon_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true).setTicker(ticker)
                        .setContentText(ticker)
                        .setContentTitle(getString(R.string.app_name));
                if (sound) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                            | Notification.DEFAULT_LIGHTS);
                }

                // Using id as the request code gives each notification id its own PendingIntent,
                // and FLAG_UPDATE_CURRENT swaps in the newest intent's extras.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);
                // Reusing the id replaces the earlier notification of the same kind instead of
                // stacking another one.
                manager.notify(id, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
