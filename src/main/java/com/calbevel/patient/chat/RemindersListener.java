package com.calbevel.patient.chat;

import java.util.List;

import com.calbevel.patient.account.callback.ListCallback;

/**
 * The loaded items are ignored. Each load schedules cycle alarms, then fetches remote eat spans
 * for the owner's listener.
 */
class RemindersListener implements ListCallback {
    final AccountManager owner;

    RemindersListener(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List items) {
        MedicinePlanManager.getInstance().scheduleCycleAlarms();
        MedicinePlanManager.getInstance().getRemoteEatSpans(this.owner.listener);
    }
}
