/*
 * Redraws the share target list when run, and does nothing if the adapter is still null.
 */
package com.calbevel.patient.activity;

class SelectShareGroupDataRunnable implements Runnable {
    final SelectShareActivity activity;

    SelectShareGroupDataRunnable(SelectShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
