/*
 * Same delegation as the batch comparator. addOrUpdateRecord uses it to re-sort the list right
 * after appending a new record when sort is set.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.MedicalCaseRecord;

import java.util.Comparator;

class MedicalCaseRecordSorter implements Comparator {
    final MedicalCaseManager manager;

    MedicalCaseRecordSorter(MedicalCaseManager medicalcasemanager) {
        this.manager = medicalcasemanager;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareRecords((MedicalCaseRecord) obj, (MedicalCaseRecord) obj1);
    }

    public int compareRecords(MedicalCaseRecord medicalcaserecord, MedicalCaseRecord medicalcaserecord1) {
        return manager.compareRecords(medicalcaserecord, medicalcaserecord1);
    }
}
