/*
 * Wraps RecordManager.compare as a raw Comparator for the sort in onUpdate, so each subclass's own
 * ordering applies.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.BaseDataSupport;

import java.util.Comparator;

class RecordManagerComparator implements Comparator {
    final RecordManager manager;

    RecordManagerComparator(RecordManager recordmanager) {
        this.manager = recordmanager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareRecords((BaseDataSupport) obj, (BaseDataSupport) obj1);
    }

    public int compareRecords(BaseDataSupport basedatasupport, BaseDataSupport basedatasupport1) {
        return manager.compare(basedatasupport, basedatasupport1);
    }
}
