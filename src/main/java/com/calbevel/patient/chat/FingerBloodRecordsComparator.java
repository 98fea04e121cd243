/*
 * Exposes FingerBloodRecordManager.compareRecords as a raw Comparator, so Collections.sort puts
 * day groups newest date first. Every element must be a FingerBloodRecords, or the cast throws.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.FingerBloodRecords;

import java.util.Comparator;

class FingerBloodRecordsComparator implements Comparator {
    final FingerBloodRecordManager manager;

    FingerBloodRecordsComparator(FingerBloodRecordManager fingerbloodrecordmanager) {
        this.manager = fingerbloodrecordmanager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareRecords((FingerBloodRecords) obj, (FingerBloodRecords) obj1);
    }

    public int compareRecords(FingerBloodRecords fingerbloodrecords, FingerBloodRecords fingerbloodrecords1) {
        return manager.compareRecords(fingerbloodrecords, fingerbloodrecords1);
    }
}
