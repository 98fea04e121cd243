/*
 * Positive-button handler of the CGM delete dialog; confirming only closes the CGM detail screen,
 * reached through the action listener's activity.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class RecordCgmDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final RecordCgmDetailActionListener parent;

    RecordCgmDeleteConfirmListener(RecordCgmDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }

}
