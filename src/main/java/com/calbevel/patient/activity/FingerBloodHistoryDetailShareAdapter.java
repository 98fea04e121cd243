/*
 * Detail adapter whose per-record share action opens the activity's share popup for just that one
 * record, at the record's time in millis.
 */
package com.calbevel.patient.activity;

import android.content.Context;

import com.calbevel.patient.adapter.FingerBloodHistoryDetailAdapter;
import com.calbevel.patient.data.FingerBloodRecordsData;

import java.util.ArrayList;
import java.util.List;

class FingerBloodHistoryDetailShareAdapter extends FingerBloodHistoryDetailAdapter {

    final FingerBloodHistoryDetailActivity activity;

    FingerBloodHistoryDetailShareAdapter(FingerBloodHistoryDetailActivity activity, Context context, boolean isRecord) {
        super(context, isRecord);
        this.activity = activity;
    }

    @Override
    public void shareRecord(FingerBloodRecordsData records) {
        // The single record is wrapped in a list so it fits the same popup that shares a whole
        // day.
        List list = new ArrayList<>();
        list.add(records);
        activity.showSharePopup(records.getDate().getTime(), list);
    }

}
