/*
 * Keeps the current user's diet records in memory, in step with the local database and with
 * records received from the server. Each remote record is converted with DietRecord.fromRemote and
 * merged through addOrUpdateRecord, which copies fields onto a matching entry and saves it, or
 * appends and saves the new record. loadData reads the user's rows newest first, and
 * compareRecords sets the order used when the base class sorts. toRemoteResult packs the list back
 * into a single-page result object.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.common.util.DateUtil;
import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.net.result.DietRecordsResult.Record;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.DietRecord;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * One instance per process, created lazily by getInstance; the private constructor sets only the
 * log tag.
 */
public class DietRecordManager extends RecordManager {
    private static DietRecordManager instance = null;

    private DietRecordManager() {
        tag = "RecordDietManager";
    }

    // with sort set, records are matched by local ID, otherwise by remote record ID
    private synchronized void addOrUpdateRecord(DietRecord record, boolean sort) {
        Logger.log(tag, "++++++++++++++++++++++++++addOrUpdateRecord+++++++++++++++++++++++++++++");
        // If no entry matches, the record is appended at the end of the list without any re-sort.
        boolean find = false;
        for (int i = 0; i < dataList.size(); ++i) {
            DietRecord model = (DietRecord) dataList.get(i);
            // A stored entry whose local ID is 0 never matches by ID. A remote match needs both
            // record IDs to be non-null, so a record without one is always appended.
            if ((sort && model.getID() != 0 && model.getID() == record.getID())
                    || (!sort && model.getRecordId() != null && record.getRecordId() != null && model.getRecordId().equals(record.getRecordId()))) {
                // The existing object is updated in place, so it keeps its own local ID and any
                // other reference to it sees the new values.
                model.setRecordId(record.getRecordId());
                model.setFood(record.getFood());
                model.setImg(record.getImg());
                model.setRecordTime(record.getRecordTime());
                model.setStatus(record.getStatus());
                model.setCalories(record.getCalories());
                model.setType(record.getType());
                model.setEditTime(record.getEditTime());
                dataList.set(i, model);
                model.saveData();
                find = true;
                break;
            }
        }
        if (!find) {
            dataList.add(record);
            record.saveData();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized DietRecordManager getInstance() {
        if (instance == null) {
            instance = new DietRecordManager();
        }
        return instance;
    }

    @Override
    protected int compare(BaseDataSupport lBase, BaseDataSupport rBase) {
        return compareRecords((DietRecord) lBase, (DietRecord) rBase);
    }

    /**
     * Records on different days go later day first. On the same day they go lower type first, then
     * earlier time. Example: A at 08:00 with type 1 and B at 07:00 with type 2 on one day gives A
     * before B, and C on the next day goes before both. A null record sorts before a non-null one.
     */
    protected int compareRecords(DietRecord l, DietRecord r) {
        if (l == null && r == null) {
            return 0;
        }
        if (l == null) {
            return -1;
        }
        if (r == null) {
            return 1;
        }
        long dl = DateUtil.toMillis(l.getRecordTime());
        long dr = DateUtil.toMillis(r.getRecordTime());
        if (DateUtil.isSameDay(dl, dr)) {
            if (l.getType() > r.getType()) {
                return 1;
            } else if (l.getType() < r.getType()) {
                return -1;
            } else {
                return Long.compare(dl, dr);
            }
        } else {
            // dl and dr fall on different days here, so they cannot be equal and the result is
            // never 0.
            return dl <= dr ? 1 : -1;
        }
    }

    public synchronized void addOrUpdateRemoteRecord(Record remote) {
        if (remote == null) {
            return;
        }
        DietRecord record = DietRecord.fromRemote(remote);
        // With sort set to true, matching uses whatever local ID fromRemote gives the converted
        // record.
        addOrUpdateRecord(record, true);
    }

    /**
     * The array itself must not be null, or the for-each throws; null elements are skipped.
     */
    public synchronized void addOrUpdateRemoteRecords(Record[] remotes) {
        Logger.log(tag, "++++++++++++++++++++++++++addOrUpdateRecords+++++++++++++++++++++++++++++");
        for (Record remote : remotes) {
            if (remote == null) {
                continue;
            }
            DietRecord record = DietRecord.fromRemote(remote);
            // Each record is forced to status 5 and then matched by its remote record ID.
            record.setStatus(5);
            addOrUpdateRecord(record, false);
        }
    }

    @Override
    protected List loadData() {
        Logger.log(tag, "getDataFromDB");
        // Restricted to the current uid and ordered newest recordTime first. The true flag makes
        // LitePal load associated rows eagerly.
        return DataSupport.where("uid=" + AccountManager.getInstance().getUid()).order("recordTime desc").find(DietRecord.class, true);
    }

    /**
     * The cast assumes dataList is an ArrayList. total_num counts only non-null entries, and
     * hasnext 0 marks this as the only page.
     */
    public DietRecordsResult toRemoteResult() {
        List<Record> records = new ArrayList<>();
        for (DietRecord record : (ArrayList<DietRecord>) dataList) {
            if (record == null) {
                continue;
            }
            records.add(DietRecord.toRemote(record));
        }

        DietRecordsResult result = new DietRecordsResult();
        result.total_num = records.size();
        result.hasnext = 0;
        result.record_list = records.toArray(new Record[records.size()]);

        return result;
    }

}
