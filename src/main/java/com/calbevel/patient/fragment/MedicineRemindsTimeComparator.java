/*
 * Orders reminds by getTimeMillis ascending, for sorting the today list. It compares instead of
 * subtracting, so two long times far apart cannot overflow an int; for example 8:00 against 12:00
 * gives -1, and equal times give 0.
 */
package com.calbevel.patient.fragment;

import com.calbevel.net.result.MedicineRemindsResult;

import java.util.Comparator;

class MedicineRemindsTimeComparator implements Comparator {
    final MedicineTodayFragment fragment;

    MedicineRemindsTimeComparator(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    public int compareByTime(MedicineRemindsResult.Record a, MedicineRemindsResult.Record b) {
        return a.getTimeMillis() < b.getTimeMillis() ? -1 : (b.getTimeMillis() < a.getTimeMillis() ? 1 : 0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((MedicineRemindsResult.Record) o1, (MedicineRemindsResult.Record) o2);
    }
}
