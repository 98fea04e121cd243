/*
 * Base for a repeating alarm. Each subclass pairs a broadcast action with a repeat interval in
 * milliseconds. AlarmScheduler arms the prepared PendingIntent and calls onAlarm when that
 * broadcast arrives while the app is in the foreground.
 */
package com.calbevel.patient.chat;

import android.app.PendingIntent;
import android.content.Intent;

import com.calbevel.patient.SMTApplication;

abstract class Alarm {
    public long interval;
    public PendingIntent pendingIntent;
    public String action;
    final AlarmScheduler scheduler;
    protected String label;

    public Alarm(AlarmScheduler scheduler, String action, long interval) {
        this.scheduler = scheduler;
        this.interval = interval;
        this.action = action;
        // Request code 0 is shared by all alarms, so their PendingIntents are told apart by the
        // intent action; FLAG_UPDATE_CURRENT reuses an existing one for the same action.
        pendingIntent = PendingIntent
                .getBroadcast(
                        SMTApplication.getContext(),
                        0,
                        new Intent(action),
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public abstract void onAlarm();
}
