/*
 * Builds a new MedicalCaseRecord on each call, dated at the current moment and with its type set
 * to 3.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.data.MedicalCaseRecord;

import java.util.Calendar;

public class Tester {
    public static MedicalCaseRecord testCGMCase() {
        MedicalCaseRecord record = new MedicalCaseRecord();
        record.setDate(Calendar.getInstance().getTime());
        record.setType(3);
        return record;
    }
}
