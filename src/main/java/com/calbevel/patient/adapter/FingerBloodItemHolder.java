/*
 * Caches the five text views of a finger-blood detail row so a reused row does not search its
 * layout again.
 */
package com.calbevel.patient.adapter;

import android.widget.TextView;

class FingerBloodItemHolder {
    public TextView typeText;
    public TextView infoText;
    public TextView dataText;
    public TextView timeText;
    public TextView shareText;
    final FingerBloodHistoryDetailAdapter adapter;


    FingerBloodItemHolder(FingerBloodHistoryDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
