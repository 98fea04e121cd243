/*
 * Adapts MedicinePlanManager.compareEditTime to a raw Comparator so Collections.sort can order
 * plans by descending edit time; compare casts both objects, so anything other than
 * MedicinePlanRecord throws ClassCastException.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.MedicinePlanRecord;

import java.util.Comparator;

class MedicinePlanComparator implements Comparator {
    final MedicinePlanManager manager;

    MedicinePlanComparator(MedicinePlanManager manager) {
        this.manager = manager;
    }

    public int compareRecords(MedicinePlanRecord record1, MedicinePlanRecord record2) {
        return this.manager.compareEditTime(record1, record2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareRecords((MedicinePlanRecord)o1, (MedicinePlanRecord)o2);
    }
}
