/*
 * Receiver for connectivity broadcasts that refreshes NetworkMonitor's status and shows a toast
 * each time the result is DISCONNECTED.
 */
package com.calbevel.patient.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbevel.patient.R;
import com.calbevel.widget.ToastUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first, because the check below reads the status it writes.
        this.monitor.refreshStatus();
        if(this.monitor.status == NetworkType.DISCONNECTED) {
            ToastUtil.show(context, R.string.network_isnot_available, 0).show();
        }
    }
}
