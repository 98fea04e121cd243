/*
 * Forwards a tap on a row's share control to the adapter's shareRecord, using the record bound
 * when the listener was made.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.data.FingerBloodRecordsData;

class FingerBloodShareListener implements View.OnClickListener {
    final FingerBloodHistoryDetailAdapter adapter;
    final FingerBloodRecordsData record;

    FingerBloodShareListener(FingerBloodHistoryDetailAdapter adapter, FingerBloodRecordsData item) {
        this.adapter = adapter;
        this.record = item;
    }

    @Override
    public void onClick(View view) {
        this.adapter.shareRecord(this.record);
    }
}
