/*
 * Keeps the signed-in user's blood pressure records in the in-memory list inherited from
 * RecordManager, and saves each change to the local LitePal database. loadData reads the user's
 * rows newest first. updateRecord and updateRecords turn server records into local ones and merge
 * them through addOrUpdateRecord, which either overwrites a matching entry in place or appends and
 * saves a new one. toRemoteResult goes the other way, packing the whole list into one
 * server-shaped result.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.net.result.BloodPressureRecordsResult.Record;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.BloodPressureRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BloodPressureRecordManager extends RecordManager {
    private static BloodPressureRecordManager instance = null;

    private BloodPressureRecordManager() {
        this.tag = "RecordBloodPressureManager";
    }

    public static synchronized BloodPressureRecordManager getInstance() {
        if(instance == null) {
            instance = new BloodPressureRecordManager();
        }

        return instance;
    }

    @Override
    protected int compare(BaseDataSupport obj1, BaseDataSupport obj2) {
        // Casts both sides, so the list must hold only BloodPressureRecord objects.
        return this.compareRecords((BloodPressureRecord)obj1, (BloodPressureRecord)obj2);
    }

    /**
     * Newest first, nulls first. Returns 1 when p2 is null or p1 is earlier than p2, 0 when both
     * are null or at the same time, and -1 otherwise.
     */
    protected int compareRecords(BloodPressureRecord p1, BloodPressureRecord p2) {
        int ret = -1;
        if(p1 == null && p2 == null) {
            ret = 0;
        } else if(p1 != null) {
            if(p2 == null) {
                ret = 1;
            } else if(p1.getRecordTime() < p2.getRecordTime()) {
                ret = 1;
            } else if(p1.getRecordTime() == p2.getRecordTime()) {
                ret = 0;
            }
        }

        return ret;
    }

    /**
     * Matches on local id, so only an entry with a nonzero id equal to the converted record's id
     * is overwritten; otherwise the record is appended. A null record is ignored.
     */
    public synchronized void updateRecord(Record record) {
        if(record != null) {
            BloodPressureRecord new_record = BloodPressureRecord.fromRemote(record);
            addOrUpdateRecord(new_record, true);
        }
    }

    /**
     * Batch merge from the server: each record is marked with status 5 and matched on its server
     * recordId instead of its local id. The array must not be null; null elements are skipped.
     */
    public synchronized void updateRecords(Record[] records) {
        Logger.info(this.tag, "++++++++++++++++++++++++++addOrUpdateRecords+++++++++++++++++++++++++++++");

        for(int i = 0; i < records.length; ++i) {
            Record r = records[i];
            if(r != null) {
                BloodPressureRecord record = BloodPressureRecord.fromRemote(r);
                record.setStatus(5);
                this.addOrUpdateRecord(record, false);
            }
        }
    }

    @Override
    protected List loadData() {
        Logger.info(this.tag, "getDataFromDB");
        // Filters by the current uid as a string and orders by recordTime descending; the true
        // argument asks LitePal to load associated models eagerly.
        return DataSupport.where("uid=?", String.valueOf(AccountManager.getInstance().getUid())).order("recordTime desc").find(BloodPressureRecord.class, true);
    }

    private synchronized void addOrUpdateRecord(BloodPressureRecord record, boolean isId) {
        Logger.info(this.tag, "++++++++++++++++++++++++++addOrUpdateRecord+++++++++++++++++++++++++++++");
        boolean ret = false;

        for(int i = 0; i < this.dataList.size(); ++i) {
            BloodPressureRecord atom = (BloodPressureRecord)this.dataList.get(i);
            // Id mode needs a nonzero equal local id; recordId mode needs both recordIds non-null
            // and equal, so a record without one is always appended.
            if(isId && atom.getID() != 0 && atom.getID() == record.getID() || !isId && atom.getRecordId() != null && record.getRecordId() != null && atom.getRecordId().equals(record.getRecordId())) {
                // Copies the fields onto the existing object instead of replacing it, so its local
                // id and any references to it stay valid.
                atom.setRecordId(record.getRecordId());
                atom.setRecordTime(record.getRecordTime());
                atom.setHeartRate(record.getHeartRate());
                atom.setLowPressure(record.getLowPressure());
                atom.setHighPressure(record.getHighPressure());
                atom.setEditTime(record.getEditTime());
                atom.setRemarks(record.getRemarks());
                atom.setStatus(record.getStatus());
                this.dataList.set(i, atom);
                atom.saveData();
                ret = true;
                break;
            }
        }

        if(!ret) {
            // Appended at the end of the list, not at its recordTime position.
            this.dataList.add(record);
            record.saveData();
        }

    }

    public BloodPressureRecordsResult toRemoteResult() {
        List list = new ArrayList();
        Iterator it = this.dataList.iterator();

        while(it != null && it.hasNext()) {
            BloodPressureRecord p = (BloodPressureRecord)it.next();
            if(p != null) {
                list.add(BloodPressureRecord.toRemote(p));
            }
        }

        BloodPressureRecordsResult result = new BloodPressureRecordsResult();
        result.total_num = list.size();
        // The whole list goes out in one result, so hasnext is 0 and total_num is the count of
        // non-null records.
        result.hasnext = 0;
        result.record_list = (Record[])list.toArray(new Record[list.size()]);
        return result;
    }
}
