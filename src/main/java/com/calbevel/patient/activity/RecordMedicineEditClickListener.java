/*
 * Opens the time and dose editor for the current medicine record under request code 2. It passes
 * the record's formatted time, its dose turned to text by appending "", and its unit, all as
 * extras.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.common.util.DateUtil;

class RecordMedicineEditClickListener implements View.OnClickListener {

    final RecordMedicineActivity activity;

    RecordMedicineEditClickListener(RecordMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RecordTimeMeterActivity.class);
        intent.putExtra("record.time", DateUtil.format(activity.record.record_time));
        intent.putExtra("record.meter", activity.record.eat_dose + "");
        intent.putExtra("record.unit", activity.record.eat_dose_unit);
        activity.startActivityForResult(intent, 2);
    }
}
