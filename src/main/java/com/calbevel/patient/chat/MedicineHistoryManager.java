/*
 * Keeps the current user's medicine-taking history in the inherited dataList, loaded from the
 * database newest record time first, and merges entries into it from reminders, server records or
 * plan alarms, saving each change. Incoming entries are matched either by local ID or by remote
 * record ID and copied onto the existing object, or appended when nothing matches. Plan lookups go
 * through MedicinePlanManager: server records get their local alarm ID from a plan span's remote
 * alarm ID, and alarm firings build new entries from the matching span and its plan.
 * getIdByLocalAlarmId and getRecordTimeMillis let MedicinePlanAlarmTask check whether a span
 * already has an entry on its planned day.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.MedicineRecordsResult;
import com.calbevel.net.result.MedicineRemindsResult;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.MedicineEatSpanRecord;
import com.calbevel.patient.data.MedicineHistoryRecord;
import com.calbevel.patient.data.MedicinePlanRecord;
import com.calbevel.common.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MedicineHistoryManager extends RecordManager {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one list and one tag.
     */
    private static MedicineHistoryManager instance = null;

    private MedicineHistoryManager() {
        // Used as the log tag in every Logger call below.
        this.tag = "RecordMedicineHistoryManager";
    }

    public static synchronized MedicineHistoryManager getInstance() {
        if(instance == null) {
            instance = new MedicineHistoryManager();
        }

        return instance;
    }

    @Override
    protected int compare(BaseDataSupport t1, BaseDataSupport t2) {
        // Both arguments must be MedicineHistoryRecord, or the cast throws ClassCastException.
        return this.compareRecordTime((MedicineHistoryRecord)t1, (MedicineHistoryRecord)t2);
    }

    /**
     * Orders entries on the same day by ascending time and different days by descending day. For
     * example, 09:00 sorts before 18:00 on one day, while Tuesday sorts before Monday. It
     * returns 0 only for equal times.
     */
    protected int compareRecordTime(MedicineHistoryRecord record1, MedicineHistoryRecord record2) {
        // The default -1 covers the two cases not set below: same day with t1 earlier, and
        // different days with t1 later. For example, 18:00 Tuesday against 09:00 Monday gives -1,
        // so Tuesday comes first.
        int result = -1;
        long t1 = DateUtil.parseTime(record1.getRecordTime());
        long t2 = DateUtil.parseTime(record2.getRecordTime());
        if(DateUtil.isSameDay(t1, t2)) {
            if(t1 > t2) {
                result = 1;
            } else if(t1 == t2) {
                result = 0;
            }
        } else if(t1 <= t2) {
            // On different days an earlier t1 returns 1, moving the older day behind the newer
            // one.
            result = 1;
        }

        return result;
    }

    public synchronized void addOrUpdateFromRemind(MedicineRemindsResult.Record record) {
        if(record != null) {
            MedicineHistoryRecord historyRecord = MedicineHistoryRecord.fromRemind(record);
            // Matching is by local ID, so an entry whose ID is 0 can never match an existing one
            // and is appended.
            this.addOrUpdateRecord(historyRecord, true);
        }

    }

    public synchronized void addOrUpdateRecords(MedicineRecordsResult.Record[] records) {
        Logger.log(this.tag, "++++++++++++++++++++++++++addOrUpdateRecords+++++++++++++++++++++++++++++");
        MedicineRecordsResult.Record[] recordArray = records;
        // A null array throws NullPointerException here; null elements are skipped below.
        int count = records.length;

        for(int index = 0; index < count; ++index) {
            MedicineRecordsResult.Record record = recordArray[index];
            if(record != null) {
                MedicineHistoryRecord historyRecord = MedicineHistoryRecord.fromRemote(record);
                // Translates the server alarm_id into a local span ID through the plan list; the
                // result is null when no span carries that alarm ID.
                String localAlarmId = MedicinePlanManager.getInstance().getIdByAlarmId(record.alarm_id);
                historyRecord.setLocalAlarmId(localAlarmId);
                // Server entries get status 5 and are matched by remote record ID, since withId is
                // false.
                historyRecord.setStatus(5);
                this.addOrUpdateRecord(historyRecord, false);
            }
        }

    }

    // Matches by local ID when withId is set, otherwise by remote record ID; appends when nothing matches.
    private synchronized void addOrUpdateRecord(MedicineHistoryRecord historyRecord, boolean withId) {
        Logger.log(this.tag, "++++++++++++++++++++++++++addOrUpdateRecord+++++++++++++++++++++++++++++");

        for(int i = 0; i < this.dataList.size(); ++i) {
            MedicineHistoryRecord record = (MedicineHistoryRecord)this.dataList.get(i);
            // Skips unless the IDs agree: with withId, both local IDs must be equal and the
            // existing one non-zero; without it, both record IDs must be non-null and equal. For
            // example, withId false and record IDs r1 and r1 match, while a null record ID on
            // either side never does.
            if((!withId || record.getID() == 0 || record.getID() != historyRecord.getID()) && (withId || record.getRecordId() == null || historyRecord.getRecordId() == null || !record.getRecordId().equals(historyRecord.getRecordId()))) {
                continue;
            }

            // Copies the incoming fields onto the existing object so it keeps its own local ID;
            // remarks are not among the copied fields.
            record.setStatus(historyRecord.getStatus());
            record.setRecordId(historyRecord.getRecordId());
            record.setRecordTime(historyRecord.getRecordTime());
            record.setIsAlarm(historyRecord.getIsAlarm());
            record.setAlarmId(historyRecord.getAlarmId());
            record.setLocalAlarmId(historyRecord.getLocalAlarmId());
            record.setEatStatus(historyRecord.getEatStatus());
            record.setName(historyRecord.getName());
            record.setEatDose(historyRecord.getEatDose());
            record.setEatDoseUnit(historyRecord.getEatDoseUnit());
            record.setEditTime(historyRecord.getEditTime());
            this.dataList.set(i, record);
            record.saveData();
            // Only the first match is updated; any later entry with the same ID stays as it was.
            return;
        }

        // With no match the entry is appended at the end, outside the sort order, and saved.
        this.dataList.add(historyRecord);
        historyRecord.saveData();
    }

    private MedicineHistoryRecord findByLocalAlarmId(String localAlarmId) {
        Iterator recordIt = this.dataList.iterator();

        while(recordIt.hasNext()) {
            MedicineHistoryRecord record = (MedicineHistoryRecord)recordIt.next();
            // Case-insensitive and the first match wins; a null argument matches nothing, because
            // equalsIgnoreCase(null) returns false.
            if(record != null && record.getLocalAlarmId() != null && record.getLocalAlarmId().equalsIgnoreCase(localAlarmId)) {
                return record;
            }
        }

        return null;
    }

    public String getIdByLocalAlarmId(String localAlarmId) {
        MedicineHistoryRecord record = this.findByLocalAlarmId(localAlarmId);
        String result = null;
        // Returns the history entry's own ID as text, so ID 42 gives 42; an ID of 0 or no entry at
        // all gives null.
        if(record != null && record.getID() != 0) {
            result = record.getID() + "";
        }

        return result;
    }

    public synchronized void createHistoryFromAlarmIds(List<String> ids) {
        // A null or empty list only notifies listeners; the non-empty path makes no notify call of
        // its own.
        if(ids != null && ids.size() > 0) {
            Iterator idIt = ids.iterator();

            while(idIt.hasNext()) {
                String localAlarmId = (String)idIt.next();
                Logger.e(this.tag, "localAlarmId: " + localAlarmId);
                if(localAlarmId == null) {
                    continue;
                }

                // Scans every span of every plan for each ID, so an ID matching spans in several
                // plans yields one new entry per span.
                Iterator planIt = MedicinePlanManager.getInstance().getDataList().iterator();

                while(planIt.hasNext()) {
                    MedicinePlanRecord planRecord = (MedicinePlanRecord)planIt.next();
                    if(planRecord != null && planRecord.getEatSpans() != null && planRecord.getEatSpans().size() > 0) {
                        Iterator spanIt = planRecord.getEatSpans().iterator();

                        while(spanIt.hasNext()) {
                            MedicineEatSpanRecord medicineEatSpanRecord = (MedicineEatSpanRecord)spanIt.next();
                            // Span IDs are compared as decimal strings, ignoring case, against the
                            // local alarm ID.
                            if(medicineEatSpanRecord != null && String.valueOf(medicineEatSpanRecord.getID()).equalsIgnoreCase(localAlarmId)) {
                                MedicineHistoryRecord historyRecord = new MedicineHistoryRecord();
                                historyRecord.setLocalAlarmId(localAlarmId);
                                historyRecord.setAlarmId(medicineEatSpanRecord.getAlarmId());
                                historyRecord.setIsAlarm(medicineEatSpanRecord.getIsAlarm());
                                historyRecord.setEatDose(medicineEatSpanRecord.getEatDose());
                                historyRecord.setEatDoseUnit(medicineEatSpanRecord.getEatDoseUnit());
                                historyRecord.setRemarks(planRecord.getRemarks());
                                historyRecord.setName(planRecord.getName());
                                // Record time and edit time are both now and eat status is 1; the
                                // dose, alarm fields, name and remarks come from the span and its
                                // plan.
                                historyRecord.setRecordTime(DateUtil.now());
                                historyRecord.setEditTime(DateUtil.now());
                                historyRecord.setEatStatus(1);
                                Logger.d(this.tag, "history: " + historyRecord);
                                // A fresh record only updates an existing one when its ID is
                                // non-zero and equal to that entry's ID; otherwise it is appended.
                                this.addOrUpdateRecord(historyRecord, true);
                            }
                        }
                    }
                }
            }
        } else {
            this.notifyListChanged();
        }
    }

    public long getRecordTimeMillis(String alarmId) {
        long result = 0L;
        Iterator recordIt = this.dataList.iterator();

        while(recordIt.hasNext()) {
            MedicineHistoryRecord mData = (MedicineHistoryRecord)recordIt.next();
            // The alarmId argument is matched against the history entry's own ID, the value
            // getIdByLocalAlarmId returns; 0 comes back when nothing matches.
            if(mData != null && String.valueOf(mData.getID()).equalsIgnoreCase(alarmId)) {
                result = DateUtil.parseTime(mData.getRecordTime());
                break;
            }
        }

        return result;
    }

    @Override
    protected List loadData() {
        Logger.log(this.tag, "getDataFromDB");
        List dbData = null;
        // Restricts rows to the current account's uid; recordTime desc puts the newest first, and
        // true asks LitePal to load associated records eagerly.
        String whereStr = "uid=" + AccountManager.getInstance().getUid();
        String orderStr = "recordTime desc";
        dbData = DataSupport.where(whereStr).order(orderStr).find(MedicineHistoryRecord.class, true);
        return dbData;
    }

    public MedicineRecordsResult toRemoteResult() {
        ArrayList array = new ArrayList();
        Iterator recordIt = this.dataList.iterator();

        while(recordIt.hasNext()) {
            MedicineHistoryRecord record = (MedicineHistoryRecord)recordIt.next();
            // Null entries are skipped, so total_num counts only the converted records.
            if(record != null) {
                MedicineRecordsResult.Record r = MedicineHistoryRecord.toRemote(record);
                array.add(r);
            }
        }

        // The whole list goes out as a single page, with hasnext 0 and total_num equal to the
        // array length.
        MedicineRecordsResult result = new MedicineRecordsResult();
        result.total_num = array.size();
        result.hasnext = 0;
        result.record_list = (MedicineRecordsResult.Record[])array.toArray(new MedicineRecordsResult.Record[array.size()]);
        return result;
    }
}
