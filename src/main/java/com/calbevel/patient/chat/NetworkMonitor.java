/*
 * Tracks whether the device is on Wi-Fi, on mobile data or offline, and reacts to each refresh.
 * refreshStatus reads both interfaces from ConnectivityManager and stores the result in status. On
 * a connected result for a signed-in user it reloads the record managers, resets the scheduler's
 * alarms and retries pending group and user work; going offline cancels the alarms. The
 * constructor runs it once, and NetworkChangeReceiver reruns it on each connectivity broadcast
 * once registerConnectivityReceiver has been called.
 */
package com.calbevel.patient.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbevel.common.Logger;
import com.calbevel.patient.SMTApplication;

public class NetworkMonitor {
    private static final String TAG = NetworkMonitor.class.getName();

    private static NetworkMonitor instance = null;

    /**
     * Package-visible so NetworkChangeReceiver can read it.
     */
    NetworkType status;

    private ConnectivityManager connectivityManager = null;

    public static synchronized NetworkMonitor getInstance() {
        if(instance == null) {
            instance = new NetworkMonitor();
        }

        return instance;
    }

    private NetworkMonitor() {
        this.connectivityManager = (ConnectivityManager)SMTApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.refreshStatus();
    }

    final void refreshStatus() {
        NetworkInfo.State wifistate = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo.State mobilestate = null;

        // Any failure here leaves mobilestate null, which the branches below treat as not
        // connected.
        try {
            mobilestate = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // 手机流量
        if(wifistate != null && mobilestate != null && NetworkInfo.State.CONNECTED != wifistate && NetworkInfo.State.CONNECTED == mobilestate) {
            this.status = NetworkType.MOBILE;
            // 如果有登陆
            if(AccountManager.getInstance().isLogin()) {
                FingerBloodRecordManager.getInstance().onDataLoaded();
                // 病例
                MedicalCaseManager.getInstance().onDataLoaded();
                // 用药方案
                MedicinePlanManager.getInstance().onDataLoaded();
                // 用药记录(历史)
                MedicineHistoryManager.getInstance().onDataLoaded();
                // 饮食记录
                DietRecordManager.getInstance().onDataLoaded();
                // 血压记录
                BloodPressureRecordManager.getInstance().onDataLoaded();
                AlarmScheduler.getInstance().resetAll();
                GroupInfoManager.getInstance().flushPendingGroups();
                UserInfoCache.getInstance().retryPending();
                GroupInfoManager.getInstance().refresh();
            }
            // 没有网络
        } else if(wifistate != null && NetworkInfo.State.CONNECTED != wifistate && NetworkInfo.State.CONNECTED != mobilestate) {
            this.status = NetworkType.DISCONNECTED;
            AlarmScheduler.getInstance().cancelAll();
        // wifi网络
        } else if(wifistate != null && NetworkInfo.State.CONNECTED == wifistate) {
            this.status = NetworkType.WIFI;

            // Same reload as the mobile branch; it runs on every refresh that finds a connection,
            // not only when the type changes.
            if(AccountManager.getInstance().isLogin()) {
                FingerBloodRecordManager.getInstance().onDataLoaded();
                MedicalCaseManager.getInstance().onDataLoaded();
                MedicinePlanManager.getInstance().onDataLoaded();
                MedicineHistoryManager.getInstance().onDataLoaded();
                DietRecordManager.getInstance().onDataLoaded();
                BloodPressureRecordManager.getInstance().onDataLoaded();
                AlarmScheduler.getInstance().resetAll();
                GroupInfoManager.getInstance().flushPendingGroups();
                UserInfoCache.getInstance().retryPending();
                GroupInfoManager.getInstance().refresh();
            }
        }

        // If wifistate is null, no branch matches and status keeps its previous
        // value, which is null on the first call.
        Logger.info(TAG, "mStatus = " + this.status);
    }

    /**
     * Each call registers another receiver and none is unregistered here, so calling it twice
     * makes every broadcast refresh twice.
     */
    public void registerConnectivityReceiver() {
        SMTApplication.getContext().registerReceiver(new NetworkChangeReceiver(this),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public NetworkType getStatus() {
        return this.status;
    }

    /**
     * Asks for the active network directly and neither reads nor updates status.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        NetworkInfo netInfo = this.connectivityManager.getActiveNetworkInfo();
        if (netInfo != null) {
            isConnected = netInfo.isConnected();
        }
        return isConnected;
    }
}
