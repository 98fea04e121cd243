/*
 * Runnable posted to the main thread by RecordManager.onDelete. Running it only notifies the
 * manager's listeners; the stored item is never read.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.BaseDataSupport;

class RecordDeleteTask implements Runnable {
    final RecordManager manager;
    final BaseDataSupport item;

    RecordDeleteTask(RecordManager recordmanager, BaseDataSupport basedatasupport) {
        this.manager = recordmanager;
        this.item = basedatasupport;
    }

    @Override
    public void run() {
        manager.notifyListChanged();
    }
}
