/*
 * Keeps the current user's medicine plans in the inherited dataList, loaded from the database
 * newest edit first, and merges server plans into it by local or remote ID, saving each change.
 * After an update, onUpdate re-sorts the list by edit time and posts MedicinePlanAlarmTask to
 * re-arm alarms and notify listeners. Each eat span's ID serves as the local alarm ID shared with
 * MedicineAlarmManager and MedicineHistoryManager, and helper methods map between remote alarm
 * IDs, span IDs, eat times and remote span objects. scheduleCycleAlarms and cancelAlarms arm or
 * remove span alarms in bulk.
 */
package com.calbevel.patient.chat;

import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.MedicineEatSpanRecord;
import com.calbevel.patient.data.MedicinePlanRecord;
import com.calbevel.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MedicinePlanManager extends RecordManager {
    private static MedicinePlanManager instance = null;

    private MedicinePlanManager() {
        this.tag = "RecordMedicinePlanManager";
    }

    public static synchronized MedicinePlanManager getInstance() {
        if(instance == null) {
            instance = new MedicinePlanManager();
        }

        return instance;
    }

    @Override
    protected int compare(BaseDataSupport t1, BaseDataSupport t2) {
        // Both arguments must be MedicinePlanRecord, or the cast throws ClassCastException.
        return this.compareEditTime((MedicinePlanRecord)t1, (MedicinePlanRecord)t2);
    }

    /**
     * Sorts the larger editTime first. For example, edit times 200 and 100 put 200 ahead. Ties,
     * and a null on either side return 0.
     */
    protected int compareEditTime(MedicinePlanRecord record1, MedicinePlanRecord record2) {
        int result = 0;
        if(record1 != null && record2 != null) {
            if(record1.getEditTime() > record2.getEditTime()) {
                result = -1;
            } else if(record1.getEditTime() < record2.getEditTime()) {
                result = 1;
            }
        }

        return result;
    }

    public synchronized void addOrUpdateFromRemote(MedicinePlansResult.Record record) {
        if(record != null) {
            MedicinePlanRecord planRecord = MedicinePlanRecord.fromRemote(record);
            // The converted plan is matched by local ID, so one whose ID is 0 never matches and is
            // inserted at the front.
            this.addOrUpdateRecord(planRecord, true);
        }

    }

    /**
     * Sorts under the manager's lock, then posts MedicinePlanAlarmTask to the main thread, which
     * re-arms alarms and notifies listeners.
     */
    public void sortAndNotify(MedicinePlanRecord record) {
        Logger.e(this.tag, "----------------------------------onUpdate----------------------------------");
        synchronized(this) {
            // Orders by descending edit time; holding the lock keeps the synchronized
            // addOrUpdateRecord from changing the list mid-sort.
            Collections.sort(this.dataList, new MedicinePlanComparator(this));
        }

        // The posted task iterates a copy of the list, so it takes no lock when it runs.
        ThreadManager.getInstance().postToMain(new MedicinePlanAlarmTask(this));
    }

    public synchronized void addOrUpdateRecords(MedicinePlansResult.Record[] records) {
        Logger.log(this.tag, "++++++++++++++++++++++++++addOrUpdateRecords+++++++++++++++++++++++++++++");
        MedicinePlansResult.Record[] recordArray = records;
        // A null array throws NullPointerException here; null elements are skipped below.
        int count = records.length;

        for(int index = 0; index < count; ++index) {
            MedicinePlansResult.Record record = recordArray[index];
            if(record != null) {
                MedicinePlanRecord planRecord = MedicinePlanRecord.fromRemote(record);
                // Server plans get status 5 and are matched by remote record ID, since withId is
                // false.
                planRecord.setStatus(5);
                this.addOrUpdateRecord(planRecord, false);
            }
        }

    }

    // Matches by local ID when withId is set, otherwise by remote record ID; spans missing from the new
    // record are deleted, and unmatched records are inserted at the front.
    private synchronized void addOrUpdateRecord(MedicinePlanRecord planRecord, boolean withId) {
        Logger.log(this.tag, "++++++++++++++++++++++++++addOrUpdateRecord+++++++++++++++++++++++++++++");
        boolean found = false;

        int i;
        for(i = 0; i < this.dataList.size(); ++i) {
            MedicinePlanRecord record = (MedicinePlanRecord)this.dataList.get(i);
            // Skips unless the IDs agree: with withId, both local IDs must be equal and the
            // existing one non-zero; without it, both record IDs must be non-null and equal.
            if((!withId || record.getID() == 0 || record.getID() != planRecord.getID()) && (withId || record.getRecordId() == null || planRecord.getRecordId() == null || !record.getRecordId().equals(planRecord.getRecordId()))) {
                continue;
            }

            found = true;
            // Both span lists must be non-null here, or iterating them throws.
            List myEatSpanRecords = record.getEatSpans();
            List spanList = planRecord.getEatSpans();
            Iterator mySpanIt = myEatSpanRecords.iterator();

            while(mySpanIt.hasNext()) {
                MedicineEatSpanRecord myEatSpan = (MedicineEatSpanRecord)mySpanIt.next();
                boolean found2 = false;
                Iterator spanIt = spanList.iterator();

                while(spanIt.hasNext()) {
                    MedicineEatSpanRecord eatSpan = (MedicineEatSpanRecord)spanIt.next();
                    // Span IDs are compared by value; for example, existing spans 1, 2, 3 and
                    // incoming spans 2, 3 delete span 1. Spans present only in the incoming list
                    // are not added to the existing list here.
                    if(myEatSpan.getID() == eatSpan.getID()) {
                        found2 = true;
                        break;
                    }
                }

                if(!found2) {
                    myEatSpan.deleteData();
                }
            }

            // Copies fields onto the existing object so it keeps its local ID; the incoming spans
            // are carried as JSON through setJsonEatSpans.
            record.setStatus(planRecord.getStatus());
            record.setRecordId(planRecord.getRecordId());
            record.setStartTime(planRecord.getStartTime());
            record.setCycle(planRecord.getCycle());
            record.setTimes(planRecord.getTimes());
            record.setRemarks(planRecord.getRemarks());
            record.setFormat(planRecord.getFormat());
            record.setCategory(planRecord.getCategory());
            record.setName(planRecord.getName());
            record.setEditTime(planRecord.getEditTime());
            record.setJsonEatSpans(planRecord.getJsonEatSpans());
            this.dataList.set(i, record);
            record.saveData();
            // Only the first match is updated.
            break;
        }

        if(!found) {
            // Inserted at index 0, so a new plan shows first until the next sort.
            this.dataList.add(0, planRecord);
            planRecord.saveData();
        }

    }

    public String getIdByAlarmId(String alarmId) {
        Iterator planIt = this.dataList.iterator();

        while(planIt.hasNext()) {
            MedicinePlanRecord planRecord = (MedicinePlanRecord)planIt.next();
            if(planRecord == null || planRecord.getEatSpans() == null || planRecord.getEatSpans().size() <= 0) {
                continue;
            }

            Iterator spanIt = planRecord.getEatSpans().iterator();

            while(spanIt.hasNext()) {
                MedicineEatSpanRecord medicineEatSpanRecord = (MedicineEatSpanRecord)spanIt.next();
                // Maps a remote alarm ID, ignoring case, to the first matching span's local ID as
                // text; the result is null when nothing matches, including for a null argument.
                if(medicineEatSpanRecord != null && medicineEatSpanRecord.getAlarmId() != null && medicineEatSpanRecord.getAlarmId().equalsIgnoreCase(alarmId)) {
                    return medicineEatSpanRecord.getID() + "";
                }
            }
        }

        return null;
    }

    public List<MedicinePlansResult.Record.EatSpan> getRemoteEatSpans(List<String> localAlarmIds) {
        ArrayList remoteList = new ArrayList();
        // A null list returns an empty list.
        if(localAlarmIds != null) {
            Iterator idIt = localAlarmIds.iterator();

            while(true) {
                String localAlarmId;
                do {
                    if(!idIt.hasNext()) {
                        return remoteList;
                    }

                    localAlarmId = (String)idIt.next();
                } while(localAlarmId == null);

                // For each non-null ID, every matching span across all plans is converted, so
                // repeated IDs yield repeated entries, in input order.
                Iterator planIt = this.dataList.iterator();

                while(planIt.hasNext()) {
                    MedicinePlanRecord plan = (MedicinePlanRecord)planIt.next();
                    if(plan != null && plan.getEatSpans() != null && plan.getEatSpans().size() > 0) {
                        Iterator spanIt = plan.getEatSpans().iterator();

                        while(spanIt.hasNext()) {
                            MedicineEatSpanRecord medicineEatSpanRecord = (MedicineEatSpanRecord)spanIt.next();
                            if(medicineEatSpanRecord != null && String.valueOf(medicineEatSpanRecord.getID()).equalsIgnoreCase(localAlarmId)) {
                                MedicinePlansResult.Record.EatSpan eatSpan = MedicineEatSpanRecord.toRemote(medicineEatSpanRecord);
                                // Name and remarks come from the owning plan, not from the span.
                                eatSpan.remarks = plan.getRemarks();
                                eatSpan.name = plan.getName();
                                remoteList.add(eatSpan);
                            }
                        }
                    }
                }
            }
        } else {
            return remoteList;
        }
    }

    public long getEatTimeById(String alarmId) {
        Iterator planIt = this.dataList.iterator();

        while(planIt.hasNext()) {
            MedicinePlanRecord planRecord = (MedicinePlanRecord)planIt.next();
            if(planRecord == null || planRecord.getEatSpans() == null || planRecord.getEatSpans().size() <= 0) {
                continue;
            }

            Iterator spanIt = planRecord.getEatSpans().iterator();

            while(spanIt.hasNext()) {
                MedicineEatSpanRecord medicineEatSpanRecord = (MedicineEatSpanRecord)spanIt.next();
                // Returns the span's raw eat time, not getEatTimeMillis; 0 is also the result when
                // no span with a non-zero matching ID exists.
                if(medicineEatSpanRecord != null && medicineEatSpanRecord.getID() != 0 && String.valueOf(medicineEatSpanRecord.getID()).equalsIgnoreCase(alarmId)) {
                    return medicineEatSpanRecord.getEatTime();
                }
            }
        }

        return 0L;
    }

    @Override
    protected List loadData() {
        Logger.log(this.tag, "getDataFromDB");
        List dbData = null;
        // Restricts rows to the current account's uid; editTime desc puts the newest first, and
        // true asks LitePal to load the eat spans eagerly.
        String whereStr = "uid=" + AccountManager.getInstance().getUid();
        String orderStr = "editTime desc";
        dbData = DataSupport.where(whereStr).order(orderStr).find(MedicinePlanRecord.class, true);
        return dbData;
    }

    @Override
    public void onUpdate(BaseDataSupport t) {
        // Every update re-sorts the whole list and re-arms alarms; an argument that is not a plan
        // throws ClassCastException.
        this.sortAndNotify((MedicinePlanRecord)t);
    }

    public MedicinePlansResult toRemoteResult() {
        ArrayList remoteList = new ArrayList();
        // A copy: the db thread sorts the live list while plans are being saved.
        Iterator planIt = new ArrayList(this.dataList).iterator();

        while(planIt.hasNext()) {
            MedicinePlanRecord planRecord = (MedicinePlanRecord)planIt.next();
            if(planRecord != null) {
                MedicinePlansResult.Record r = MedicinePlanRecord.toRemote(planRecord);
                remoteList.add(r);
            }
        }

        // The whole list goes out as a single page, with hasnext 0 and total_num equal to the
        // array length.
        MedicinePlansResult result = new MedicinePlansResult();
        result.total_num = remoteList.size();
        result.hasnext = 0;
        result.record_list = (MedicinePlansResult.Record[])remoteList.toArray(new MedicinePlansResult.Record[remoteList.size()]);
        return result;
    }

    public void scheduleCycleAlarms() {
        Iterator planIt = this.dataList.iterator();

        while(true) {
            MedicinePlanRecord planRecord;
            do {
                if(!planIt.hasNext()) {
                    return;
                }

                planRecord = (MedicinePlanRecord)planIt.next();
            } while(planRecord == null || planRecord.getCycle() <= 0 || planRecord.getEatSpans() == null || planRecord.getEatSpans().size() <= 0);

            Iterator spanIt = planRecord.getEatSpans().iterator();

            while(spanIt.hasNext()) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord)spanIt.next();
                // Arms every saved span with a non-negative eat time in plans with a positive
                // cycle, with no same-day history check, unlike MedicinePlanAlarmTask.
                if(span != null && span.getID() != 0L && span.getEatTime() >= 0L) {
                    MedicineAlarmManager.getInstance().setAlarm(span.getID() + "", planRecord.getCycle(), span.getEatTime());
                }
            }
        }
    }

    public void cancelAlarms() {
        ArrayList removeIds = new ArrayList();
        Iterator planIt = this.dataList.iterator();

        while(true) {
            MedicinePlanRecord planRecord;
            do {
                if(!planIt.hasNext()) {
                    // Span IDs from all plans, cyclic or not, are removed in one call, which also
                    // runs when the list is empty.
                    MedicineAlarmManager.getInstance().removeAlarms(removeIds);
                    return;
                }

                planRecord = (MedicinePlanRecord)planIt.next();
            } while(planRecord == null || planRecord.getEatSpans() == null || planRecord.getEatSpans().size() <= 0);

            Iterator spanIt = planRecord.getEatSpans().iterator();

            while(spanIt.hasNext()) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord)spanIt.next();
                if(span != null && span.getID() != 0L) {
                    removeIds.add(span.getID() + "");
                }
            }
        }
    }
}
