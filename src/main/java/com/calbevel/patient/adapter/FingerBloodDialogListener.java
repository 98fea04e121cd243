/*
 * Handles the entry picked in a finger-blood record's long-press dialog: entry 0 shares the record
 * through the adapter, entry 1 removes it from FingerBloodRecordManager under its date, and any
 * other entry does nothing.
 */
package com.calbevel.patient.adapter;

import android.content.DialogInterface;

import com.calbevel.patient.chat.FingerBloodRecordManager;

class FingerBloodDialogListener implements DialogInterface.OnClickListener {
    final FingerBloodLongClickListener parent;

    FingerBloodDialogListener(FingerBloodLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            this.parent.adapter.shareRecord(this.parent.record);
        } else if (which == 1) {
            FingerBloodRecordManager.getInstance().removeDataItem(this.parent.record.getDate(), this.parent.record);
        }

    }
}
