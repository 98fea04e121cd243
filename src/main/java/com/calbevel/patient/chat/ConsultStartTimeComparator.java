/*
 * Sorts consult items by start_time, newest first: 300 before 100, because compare returns -1 when
 * the first item starts later.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.data.GetConsultListData;

import java.util.Comparator;

class ConsultStartTimeComparator implements Comparator {

    final ConsultManager owner;

    ConsultStartTimeComparator(ConsultManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object consult0, Object consult1) {
        GetConsultListData.ConsultDataItem c0 = (GetConsultListData.ConsultDataItem) consult0;
        GetConsultListData.ConsultDataItem c1 = (GetConsultListData.ConsultDataItem) consult1;
        if (c0.start_time > c1.start_time) {
            return -1;
        } else if (c0.start_time < c1.start_time) {
            return 1;
        } else {
            // Equal start times compare as 0, so Collections.sort, which is stable, keeps their
            // existing order.
            return 0;
        }
    }

}
