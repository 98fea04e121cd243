/*
 * Runs on the main thread after a plan sort and walks a copy of the plan list, arming an alarm for
 * each valid eat span of every plan with a positive cycle. A span is re-armed only when it has no
 * history entry, or its entry falls on a different day from the planned time. Listeners are
 * notified once the scan finishes.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.util.DateUtil;
import com.calbevel.patient.data.MedicineEatSpanRecord;
import com.calbevel.patient.data.MedicinePlanRecord;

import java.util.Iterator;

class MedicinePlanAlarmTask implements Runnable {
    final MedicinePlanManager manager;

    MedicinePlanAlarmTask(MedicinePlanManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // A copy: the db thread sorts the live list while plans are being saved.
        Iterator planIt = new java.util.ArrayList(this.manager.dataList).iterator();

        label57:
        while(true) {
            MedicinePlanRecord planRecord;
            // Skips plans without a positive cycle or without any eat spans.
            do {
                if(!planIt.hasNext()) {
                    // Listeners are notified once, after every plan has been scanned.
                    this.manager.notifyListChanged();
                    return;
                }

                planRecord = (MedicinePlanRecord)planIt.next();
            } while(planRecord.getCycle() <= 0 || planRecord.getEatSpans() == null || planRecord.getEatSpans().size() <= 0);

            Iterator spanIt = planRecord.getEatSpans().iterator();

            while(true) {
                MedicineEatSpanRecord span;
                do {
                    if(!spanIt.hasNext()) {
                        continue label57;
                    }

                    // Spans that are null, have ID 0 or have a negative eat time are skipped.
                    span = (MedicineEatSpanRecord)spanIt.next();
                } while(span == null || span.getID() == 0L || span.getEatTime() < 0L);

                String alarmId = span.getID() + "";
                // The planned time in milliseconds, compared by day with the history entry's
                // record time below.
                long triggerTime = span.getEatTimeMillis();
                // Looks up the history entry keyed by this span's ID; null means no entry exists,
                // so the alarm is set without a day check.
                String localAlarmId = MedicineHistoryManager.getInstance().getIdByLocalAlarmId(alarmId);
                if(localAlarmId == null) {
                    MedicineAlarmManager.getInstance().setAlarm(alarmId, planRecord.getCycle(), span.getEatTime());
                } else {
                    // Re-arm only when the last history entry is not on the same day as the planned time.
                    long setTrigger = MedicineHistoryManager.getInstance().getRecordTimeMillis(localAlarmId);
                    if(!DateUtil.isSameDay(triggerTime, setTrigger)) {
                        MedicineAlarmManager.getInstance().setAlarm(alarmId, planRecord.getCycle(), span.getEatTime());
                    }
                }
            }
        }
    }
}
