package com.calbevel.patient.activity;

/**
 * Same refresh as RefreshSelectListRunnable, and a no-op while the adapter is null.
 */
class RefreshSelectListRunnable2 implements Runnable {
    final SelectShareActivity activity;

    RefreshSelectListRunnable2(SelectShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
