package com.calbevel.patient.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.FingerBloodHistoryDetailActivity;
import com.calbevel.patient.activity.RecordFingerBloodActivity;
import com.calbevel.patient.data.FingerBloodRecordsData;

import java.util.Calendar;

/**
 * An empty slot opens the input screen for a result, and a filled slot opens the history detail
 * screen.
 */
class FingerBloodPageClickListener implements View.OnClickListener {
    final FingerBloodAdapter adapter;
    final FingerBloodRecordsData data;
    final int position;

    FingerBloodPageClickListener(FingerBloodAdapter adapter, FingerBloodRecordsData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Uses the same emptiness rule as fillHolder. adapter.context must be an Activity, and the
        // result returns with request code 1.
        if (data == null || data.getData() == 0) {
            Intent intent = new Intent(adapter.context, RecordFingerBloodActivity.class);
            intent.putExtra("intent.fb.type", data.getType());
            intent.putExtra("intent.fb.data", data.getData());
            intent.putExtra("intent.fb.date", data.getDate());
            intent.putExtra("intent.fb.info", data.getInfo());
            // Only the last page marks the input as custom.
            if (position == adapter.getCount() - 1) {
                intent.putExtra("intent.fb.iscustom", true);
            }
            ((Activity) adapter.context).startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(adapter.context, FingerBloodHistoryDetailActivity.class);
            // The detail screen gets the current time, not the reading's date.
            Calendar calendarDay = Calendar.getInstance();
            intent.putExtra("intent.fb.time", calendarDay.getTimeInMillis());
            intent.putExtra("intent.is.mine", true);
            adapter.context.startActivity(intent);

        }
    }
}
