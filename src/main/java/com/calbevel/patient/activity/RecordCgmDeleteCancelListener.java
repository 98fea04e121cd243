/*
 * Negative-button handler of the CGM delete dialog; it does nothing, so cancelling only closes the
 * dialog.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class RecordCgmDeleteCancelListener implements android.content.DialogInterface.OnClickListener {

    final RecordCgmDetailActionListener parent;

    RecordCgmDeleteCancelListener(RecordCgmDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
