/*
 * Negative-button handler of the case delete dialog; it does nothing, so cancelling leaves the
 * record as it is and the dialog just closes.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;

class RecordCaseDeleteCancelListener implements android.content.DialogInterface.OnClickListener {

    final RecordCaseDetailActionListener parent;

    RecordCaseDeleteCancelListener(RecordCaseDetailActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
