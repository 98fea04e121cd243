/*
 * Blood pressure row whose tap opens the owning fragment's bottom menu and saves the tapped record
 * as the fragment's latestRecord, which later menu actions read.
 */
package com.calbevel.patient.fragment;

import android.content.Context;

import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.patient.listitem.BloodPressureHistoryItem;

class BloodPressureItemView extends BloodPressureHistoryItem {
    final BloodPressureFragment owner;

    BloodPressureItemView(BloodPressureFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onRecordClick(BloodPressureRecordsResult.Record record) {
        owner.showBottomMenu();
        owner.latestRecord = record;
    }
}
