package com.calbevel.patient.chat;

import java.util.List;

import com.calbevel.patient.account.callback.ListCallback;

/**
 * The loaded items are ignored. The first load after clearModules schedules cycle alarms, then
 * the owner's listener (this one) stops observing until clearModules adds it again.
 */
class RemindersListener implements ListCallback {
    final AccountManager owner;

    RemindersListener(AccountManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List items) {
        MedicinePlanManager.getInstance().scheduleCycleAlarms();
        MedicinePlanManager.getInstance().removeObserver(this.owner.listener);
    }
}
