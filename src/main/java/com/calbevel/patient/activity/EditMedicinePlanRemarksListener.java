/*
 * Sets the record's remarks to the first value chosen in the text picker and redraws them. The
 * indexes are ignored, and values must hold at least one entry.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.dialog.TextPickerCallback;

class EditMedicinePlanRemarksListener implements TextPickerCallback {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanRemarksListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int[] indexes, String[] values) {
        activity.record.remarks = values[0];
        activity.refreshRemarks();
    }
}
