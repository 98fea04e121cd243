/*
 * Passes a tap on a diet row's share button to the owning DietRecordItem's onRecordClick. It
 * passes the record captured when the listener was created.
 */
package com.calbevel.patient.listitem;

import android.view.View;

import com.calbevel.net.result.DietRecordsResult.Record;

class DietShareClickListener implements View.OnClickListener {
    final DietRecordItem owner;
    final Record record;

    DietShareClickListener(DietRecordItem owner, Record record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        owner.onRecordClick(record);
    }
}
