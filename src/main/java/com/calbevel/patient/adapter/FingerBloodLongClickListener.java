/*
 * On a long press of a finger-blood row, shows a dialog built from the
 * record_finger_blood_long_click array. The chosen index goes to FingerBloodDialogListener, which
 * reads this object's adapter and record.
 */
package com.calbevel.patient.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.data.FingerBloodRecordsData;

class FingerBloodLongClickListener implements View.OnLongClickListener {
    final FingerBloodHistoryDetailAdapter adapter;
    final FingerBloodRecordsData record;

    FingerBloodLongClickListener(FingerBloodHistoryDetailAdapter adapter, FingerBloodRecordsData item) {
        this.adapter = adapter;
        this.record = item;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setTitle(R.string.record_finger_long_click_title);
        builder.setItems(R.array.record_finger_blood_long_click, new FingerBloodDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true consumes the long press, so the row's ordinary click does not also fire.
        return true;
    }
}
