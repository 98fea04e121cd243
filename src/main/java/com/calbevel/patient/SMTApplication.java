/*
 * Application object whose main-process setup starts a background handler thread and loads config,
 * the database and the image loaders. It then registers network and group listeners, sets up the
 * chat SDK with its own notifications off, enables push and update agents, and registers
 * NewMessageReceiver. It also holds the notification counters shared with NewMessageReceiver and
 * the shortcut badge. API requests are sent by wrapping them with the token and logout handling
 * before queuing.
 */
package com.calbevel.patient;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.calbevel.image.ImageCacheManager;
import com.calbevel.image.ImageLoader;
import com.calbevel.net.AuthorizedRequest;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.LogoutAwareCallback;
import com.calbevel.net.NetworkRequest;
import com.calbevel.net.RequestQueueManager;
import com.calbevel.net.ResultCallback;
import com.calbevel.patient.helper.ShortCutHelper;
import com.calbevel.patient.chat.NetworkMonitor;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.chat.GroupInfoManager;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

/**
 * Setup in onCreate runs only in the process named com.calbevel.patient. Any other process of
 * the app gets only the base setup and instance.
 */
public class SMTApplication extends LitePalApplication {
    private static SMTApplication instance = null;
    private static volatile int chatNotifyCount = 0;
    private static volatile int consultNotifyCount = 0;
    private RequestQueueManager requestQueue;

    public static synchronized SMTApplication getInstance() {
        return instance;
    }

    /**
     * Scans the running processes for a matching pid. It returns null when none matches, which
     * makes onCreate skip the main-process setup.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Priority 1 places this receiver ahead of default-priority receivers of the ordered
     * broadcast, so its abortBroadcast can hold the broadcast back from them.
     */
    public static void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(1);

        SMTApplication.getContext().registerReceiver(new NewMessageReceiver(), intentFilter);
    }

    /**
     * new Handler() binds to the looper of the thread that first loads this class, because it runs
     * during static initialisation.
     */
    static Handler mainHandler = new Handler();
    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static HandlerThread workThread = new HandlerThread("HXThread");
    /**
     * Stays null until onCreate runs in the main process, and stays null in every other process.
     */
    private static Handler workHandler;
    public static Handler getWorkHandler() {
        return workHandler;
    }

    /**
     * Clears both counters only when at least one is nonzero. It then resets the badge base to the
     * unread single-chat count plus the unread group count.
     */
    public static void resetNotifyCounts() {
        if (chatNotifyCount != 0 || consultNotifyCount != 0) {
            chatNotifyCount = 0;
            consultNotifyCount = 0;
            ShortCutHelper.getInstance().resetBaseCount(
                    UnreadMessageManager.getInstance().getUnreadCount()
                            + UnreadMessageManager.getInstance().getUnreadGroupCount());
        }
    }

    /**
     * The pre-increment makes the first notification report 1. The badge is given this counter
     * alone, not the sum with consultations.
     */
    public static int incrementChatNotifyCount() {
        ShortCutHelper.getInstance().setSystemCount(++chatNotifyCount);
        return chatNotifyCount;
    }

    public static int incrementConsultNotifyCount() {
        ShortCutHelper.getInstance().setSystemCount(++consultNotifyCount);
        return consultNotifyCount;
    }

    /**
     * Each request is wrapped in AuthorizedRequest to add the device id and token. Its callback is
     * wrapped in LogoutAwareCallback so that error 103 logs out. The queue is fetched on first
     * use.
     */
    public void sendRequest(ApiRequest request, ResultCallback callback) {
        if (requestQueue == null) {
            requestQueue = RequestQueueManager.getInstance(this);
        }

        AuthorizedRequest request1 = new AuthorizedRequest(request);
        NetworkRequest networkRequest = new NetworkRequest(this, request1, new LogoutAwareCallback(callback));
        requestQueue.add(networkRequest);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);
        // The remaining setup, including the chat SDK and the receiver, runs only in the process
        // named com.calbevel.patient.
        if (processName != null && processName.equalsIgnoreCase("com.calbevel.patient")) {
            // The thread must be started first. getLooper waits for a started thread's looper, but
            // returns null for a thread that was never started.
            workThread.start();
            workHandler = new Handler(workThread.getLooper());


            AppConfig.init(this);

            Connector.getDatabase();

            ImageLoader.getInstance().init(this);
            ImageCacheManager.getInstance().init(this);

            NetworkMonitor.getInstance().registerConnectivityReceiver();
            GroupInfoManager.getInstance().registerGroupListener();

            // Chat options are read after EMChat init. The SDK's own notifications, sound and
            // vibration are turned off, which leaves message notifications to NewMessageReceiver.
            EMChat.getInstance().init(this);
            EMChatOptions options = EMChatManager.getInstance().getChatOptions();
            options.setAcceptInvitationAlways(false);
            options.setNotificationEnable(false);
            options.setNoticeBySound(false);
            options.setNoticedByVibrate(false);
            options.setUseSpeaker(true);
            options.setShowNotificationInBackgroud(false);

            EMChatManager.getInstance().addConnectionListener(new ConnectionListener(this));

            PushAgent.getInstance(this).enable();
            UmengUpdateAgent.setUpdateOnlyWifi(false);

            // Registered after EMChat init because the filter's action is taken from
            // EMChatManager.
            registerMessageReceiver();
        }
    }
}
