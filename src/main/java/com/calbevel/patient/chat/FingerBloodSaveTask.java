/*
 * Runnable that passes its stored finger-blood records to the manager's dispatchData when run,
 * casting them to BaseDataSupport first; the manager and records are fixed at construction.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.FingerBloodRecords;

class FingerBloodSaveTask implements Runnable {
    final FingerBloodRecordManager manager;
    final FingerBloodRecords records;

    FingerBloodSaveTask(FingerBloodRecordManager manager, FingerBloodRecords records) {
        this.manager = manager;
        this.records = records;
    }

    @Override
    public void run() {
        BaseDataSupport data = (BaseDataSupport)this.records;
        this.manager.dispatchData(data);
    }
}
