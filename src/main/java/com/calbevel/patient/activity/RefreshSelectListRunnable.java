/*
 * Redraws the share target list when run, and skips the refresh if the adapter has not been
 * created yet.
 */
package com.calbevel.patient.activity;

class RefreshSelectListRunnable implements Runnable {
    final SelectShareActivity activity;

    RefreshSelectListRunnable(SelectShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
