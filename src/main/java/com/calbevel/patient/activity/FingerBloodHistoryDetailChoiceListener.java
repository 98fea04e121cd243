/*
 * Maps a pick in the share popup to a share type for the stored day time and records, then
 * dismisses the popup if it is still showing.
 */
package com.calbevel.patient.activity;

import com.calbevel.widget.popup.SourceSelectListener;

import java.util.List;

class FingerBloodHistoryDetailChoiceListener implements SourceSelectListener {

    final FingerBloodHistoryDetailActivity activity;
    final long time;
    final List records;

    FingerBloodHistoryDetailChoiceListener(FingerBloodHistoryDetailActivity activity, long time, List records) {
        this.activity = activity;
        this.time = time;
        this.records = records;
    }

    @Override
    public void onSelected(int pos) {
        // Position 0 maps to type 1, position 1 to type 3, and every other position to type 2.
        if (pos == 0) {
            activity.openShareActivity(1, time, records);
        } else if (1 == pos) {
            activity.openShareActivity(3, time, records);
        } else {
            activity.openShareActivity(2, time, records);
        }
        if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
        }
    }

}
