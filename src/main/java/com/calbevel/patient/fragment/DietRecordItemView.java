/*
 * Diet record row whose tap opens the owning fragment's bottom menu and saves the tapped record as
 * latestRecord for the menu actions that follow.
 */
package com.calbevel.patient.fragment;

import android.content.Context;

import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.patient.listitem.DietRecordItem;

class DietRecordItemView extends DietRecordItem {
    final DietRecordsFragment owner;

    DietRecordItemView(DietRecordsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onRecordClick(DietRecordsResult.Record record) {
        owner.showBottomMenu();
        owner.latestRecord = record;
    }
}
