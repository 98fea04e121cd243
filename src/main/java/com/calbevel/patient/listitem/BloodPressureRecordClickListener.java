/*
 * Forwards a tap on a blood pressure row's share button to the owning row's onRecordClick. It
 * passes the record captured when the listener was created.
 */
package com.calbevel.patient.listitem;

import android.view.View;

import com.calbevel.net.result.BloodPressureRecordsResult.Record;

class BloodPressureRecordClickListener implements View.OnClickListener {
    final BloodPressureHistoryItem owner;
    final Record record;

    BloodPressureRecordClickListener(BloodPressureHistoryItem owner, Record record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        owner.onRecordClick(record);
    }
}
