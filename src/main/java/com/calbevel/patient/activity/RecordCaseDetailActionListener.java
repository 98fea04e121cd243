/*
 * Acts on the choice made in the case detail action menu: index 0 opens the case editor for the
 * current record, index 1 asks for delete confirmation.
 */
package com.calbevel.patient.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.calbevel.patient.R;
import com.calbevel.widget.popup.SourceSelectListener;

class RecordCaseDetailActionListener implements SourceSelectListener {

    final RecordCaseDetailActivity activity;

    RecordCaseDetailActionListener(RecordCaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int index) {
        if (index == 0) {
            Intent intent = new Intent(activity, RecordCaseActivity.class);
            // The editor gets only the record's id under "intent.cr.id", not the record itself.
            intent.putExtra("intent.cr.id", activity.record.getID());
            activity.startActivity(intent);
        } else if (index == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.record_case_delete_detail_title);
            builder.setPositiveButton(R.string.ok, new RecordCaseDeleteConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new RecordCaseDeleteCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        // The action menu is dismissed after every index, including indexes that match neither
        // branch.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

}
