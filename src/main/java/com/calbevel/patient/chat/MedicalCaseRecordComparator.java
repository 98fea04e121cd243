/*
 * Delegates to MedicalCaseManager.compareRecords, so Collections.sort orders medical case records
 * newest date first. addOrUpdateRecords sorts with it once at the end of a server batch.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.data.MedicalCaseRecord;

import java.util.Comparator;

class MedicalCaseRecordComparator implements Comparator {
    final MedicalCaseManager manager;

    MedicalCaseRecordComparator(MedicalCaseManager medicalcasemanager) {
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
