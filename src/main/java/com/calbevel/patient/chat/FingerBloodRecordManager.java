/*
 * Manages the current user's finger-blood day groups. Each FingerBloodRecords holds one date and
 * FingerBloodRecordsData entries, one per timestamp type from a string-array resource, plus any
 * entries of other types. Local edits come through addOrUpdateRecord and removeDataItem, and
 * server data comes through addOrUpdateRecords. Each path finds the day's group with sameDate and
 * then saves the entries and the group. Days with no stored data get unsaved placeholder groups
 * flagged default; these are inserted at the head of the list and become real groups on their
 * first update. Readers receive copies, and change callbacks sort under the lock before posting
 * tasks to the main thread.
 */
package com.calbevel.patient.chat;

import android.util.Log;

import com.calbevel.common.Logger;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.patient.data.FingerBloodRecordsData;
import com.calbevel.patient.net.data.GetFingerBloodRecordData.FingerBloodRecordDataItem;
import com.calbevel.patient.net.data.GetFingerBloodRecordData.FingerBloodRecordDataItemDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FingerBloodRecordManager extends RecordManager {
    private static FingerBloodRecordManager instance = null;
    /**
     * Read once when the class loads, so the application context must already exist by then. The
     * order of the array sets the order of entries in a new group.
     */
    public static final String[] timestampTypes = SMTApplication.getContext().getResources().getStringArray(R.array.record_finger_blood_timestamp);

    private FingerBloodRecordManager() {
        tag = "RecordFingerBloodManager";
    }

    /**
     * Builds a group with one empty entry per timestamp type and inserts it at index 0 without
     * saving anything. It returns the stored object itself, so callers copy it. A null date
     * returns null.
     */
    private synchronized FingerBloodRecords createDefaultRecords(Date date) {
        if (date == null) {
            return null;
        }
        FingerBloodRecords records = new FingerBloodRecords(date);
        for (String type : timestampTypes) {
            records.addRecord(new FingerBloodRecordsData(type, date));
        }
        // The default flag makes addOrUpdateRecord fill this group's placeholders. removeDataItem
        // and getNonDefaultRecords skip such groups.
        records.setDefault(true);
        dataList.add(0, records);
        return records;
    }

    public static synchronized FingerBloodRecordManager getInstance() {
        if (instance == null) {
            instance = new FingerBloodRecordManager();
        }
        return instance;
    }

    @Override
    protected int compare(BaseDataSupport lBase, BaseDataSupport rBase) {
        return compareRecords((FingerBloodRecords) lBase, (FingerBloodRecords) rBase);
    }

    /**
     * Orders by date, newest first. A null on either side counts as equal.
     */
    protected int compareRecords(FingerBloodRecords l, FingerBloodRecords r) {
        if (l == null || r == null) {
            return 0;
        }
        return -l.getDate().compareTo(r.getDate());
    }

    /**
     * Returns a copy of the first group on the same day as the given millisecond time, or null; no
     * group is created here.
     */
    public synchronized FingerBloodRecords getRecords(long time) {
        Date date = new Date(time);
        for (FingerBloodRecords model : (ArrayList<FingerBloodRecords>) dataList) {
            if (model != null && model.sameDate(date)) {
                return model.copy();
            }
        }
        return null;
    }

    /**
     * Always returns a copy, so a caller's edits never touch the list. If no group exists for the
     * day, an unsaved default group is created first.
     */
    public synchronized FingerBloodRecords getOrCreateRecords(Date date) {
        if (date == null) {
            return null;
        }
        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) dataList) {
            if (records != null && records.sameDate(date)) {
                return records.copy();
            }
        }
        return createDefaultRecords(date).copy();
    }

    /**
     * Only the sort takes the manager lock; posting the task happens outside it.
     */
    public void handleUpdate(FingerBloodRecords item) {
        Log.e(tag, "----------------------------------onUpdate----------------------------------");

        synchronized (this) {
            // Sorted under the manager lock before the save task is posted to the main thread.
            Collections.sort(dataList, new FingerBloodRecordsComparator(this));
        }
        ThreadManager.getInstance().postToMain(new FingerBloodSaveTask(this, item));
    }

    /**
     * The entry to remove must match on type, on an exactly equal float value, and on sameDate
     * with both the date and the edit date. Only the first match is handled; with no match nothing
     * changes and no listener is notified.
     */
    public synchronized void removeDataItem(Date date, FingerBloodRecordsData dataItem) {
        if (dataItem == null || date == null) {
            return;
        }

        Logger.log(tag, "removeRecord");

        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) dataList) {
            if (records == null || records.isDefault() || !records.sameDate(date)) {
                continue;
            }
            // types outside the default timestamps are removed, default ones are only cleared
            boolean isNew = true;
            for (String type : timestampTypes) {
                if (type.equals(dataItem.getType())) {
                    isNew = false;
                    break;
                }
            }
            for (FingerBloodRecordsData item : (List<FingerBloodRecordsData>) records.getAllRecords()) {
                if (item == null || item.getType() == null) {
                    continue;
                }
                if (item.getType().equals(dataItem.getType()) &&
                        item.getData() == dataItem.getData() &&
                        item.sameDate(dataItem.getDate(), dataItem.getEditDate())) {
                    // A timestamp-type entry keeps its slot in the group and is only deleted and
                    // re-saved. An entry of any other type is taken out of the group, its row is
                    // deleted, and the group is saved.
                    if (!isNew) {
                        item.deleteItem();
                        item.saveData();
                        Logger.log(tag, "find and update");
                    } else {
                        item.setRecords(records);
                        records.removeRecord(item);
                        item.deleteData();
                        records.saveData();
                        Logger.log(tag, "delete and update");
                    }
                    notifyListChanged();
                    return;
                }
            }
        }
    }

    /**
     * Not synchronized itself; each addOrUpdateRecord call takes the lock on its own.
     */
    public void addOrUpdateRecords(FingerBloodRecordDataItemDay[] records) {
        if (records == null) {
            return;
        }
        for (FingerBloodRecordDataItemDay day : records) {
            if (day == null || day.record_list == null) {
                // A null day or record_list skips only that day.
                continue;
            }
            for (FingerBloodRecordDataItem item : day.record_list) {
                // A value that parses to 0 is skipped, so it never creates or overwrites an entry.
                float val = NumberUtil.parseFloat(item.value);
                if (val == 0f) {
                    continue;
                }
                // The server time is in seconds and Date needs milliseconds.
                Date date = new Date(item.time * 1000);
                FingerBloodRecordsData recordData = new FingerBloodRecordsData(item.type, date);
                recordData.setData(val);
                recordData.setStatus(5);
                // Setting the server record ID lets a later sync match this entry by record ID,
                // not only by type.
                recordData.setRecordID(item.record_id);
                recordData.setInfo(item.remarks);
                addOrUpdateRecord(date, recordData);
            }
        }
    }

    public void handleDelete(FingerBloodRecords item) {
        Log.e(tag, "----------------------------------onDelete----------------------------------");
        ThreadManager.getInstance().postToMain(new FingerBloodRetryTask(this, item));
    }

    public synchronized void addOrUpdateRecord(Date date, FingerBloodRecordsData dataItem) {
        if (dataItem == null) {
            return;
        }
        // isNew is true when the type is not one of the timestamp types. Only timestamp-type
        // entries are matched by type; others match only by record ID.
        boolean isNew = true;
        for (String type : timestampTypes) {
            if (type.equals(dataItem.getType())) {
                isNew = false;
                break;
            }
        }
        // The edit date is set to the current time on every call, whether the data came from the
        // UI or the server.
        dataItem.setEditDate(Calendar.getInstance().getTime());
        Logger.log(tag, "addOrUpdateRecord " + dataItem.toString());
        boolean find = false;
        // Only the first group on the same day is updated, then the method returns.
        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) dataList) {
            if (records == null || !records.sameDate(date)) {
                continue;
            }
            if (records.isDefault()) {
                boolean added = false;
                // No break here: every entry in the default group is saved, because its
                // placeholders were never saved before. Each entry that matches takes the new
                // value.
                for (FingerBloodRecordsData data : (List<FingerBloodRecordsData>) records.getAllRecords()) {
                    if ((isNew == false && data != null && data.getType() != null && data.getType().equals(dataItem.getType()))
                            || (data != null && data.getRecordID() != null && data.getRecordID().equals(dataItem.getRecordID()))) {
                        data.setValue(dataItem);
                        added = true;
                    }
                    data.saveData();
                }
                if (!added) {
                    dataItem.setRecords(records);
                    records.addRecord(dataItem);
                    dataItem.saveData();
                }
                records.saveData();
                // From here on the group is treated as real data and is no longer skipped by the
                // removal and listing methods.
                records.setDefault(false);
                Logger.log(tag, "default update");
            } else {
                // In a non-default group the loop stops at the first entry that matches by type or
                // by record ID.
                for (FingerBloodRecordsData data : (List<FingerBloodRecordsData>) records.getAllRecords()) {
                    if ((isNew == false && data != null && data.getType() != null && data.getType().equals(dataItem.getType()))
                            || (data != null && data.getRecordID() != null && data.getRecordID().equals(dataItem.getRecordID()))) {
                        data.setValue(dataItem);
                        data.saveData();
                        find = true;
                        Logger.log(tag, "find and update ");
                        break;
                    }
                }
                if (!find) {
                    dataItem.setRecords(records);
                    records.addRecord(dataItem);
                    dataItem.saveData();
                    records.saveData();
                    Logger.log(tag, "add and update");
                }
            }
            return;
        }
        // No group exists for this day, so one is built with an entry for each timestamp type.
        // dataItem takes the slot for its own type, and an item of another type is appended after
        // the placeholders. The new group goes to index 0 without sorting.
        FingerBloodRecords records = new FingerBloodRecords(date);
        boolean added = false;
        for (String type : timestampTypes) {
            FingerBloodRecordsData data;
            if (type.equals(dataItem.getType())) {
                data = dataItem;
                added = true;
            } else {
                data = new FingerBloodRecordsData(type, date);
            }
            records.addRecord(data);
            data.saveData();
        }
        if (!added) {
            dataItem.setRecords(records);
            records.addRecord(dataItem);
            dataItem.saveData();
        }
        dataList.add(0, records);
        records.saveData();
    }

    @Override
    protected synchronized void onDataLoaded() {
        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) dataList) {
            for (FingerBloodRecordsData record : (List<FingerBloodRecordsData>) records.getAllRecords()) {
                record.uploadData();
            }
        }
        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) deleteList) {
            for (FingerBloodRecordsData record : (List<FingerBloodRecordsData>) records.getAllRecords()) {
                record.uploadData();
            }
        }
    }

    @Override
    protected List loadData() {
        Logger.log(tag, "getDataFromDB");
        return DataSupport.where("uid=" + AccountManager.getInstance().getUid()).order("date desc").find(FingerBloodRecords.class, true);
    }

    /**
     * Returns the live group objects, not copies, in list order. Default groups and groups for
     * which hasRecord is false are left out.
     */
    public synchronized List getNonDefaultRecords() {
        List<FingerBloodRecords> result = new ArrayList<>();
        for (FingerBloodRecords records : (ArrayList<FingerBloodRecords>) dataList) {
            if (records == null || records.isDefault() || !records.hasRecord()) {
                continue;
            }
            result.add(records);
        }
        return result;
    }

    /**
     * The base callbacks are routed to the typed handlers, so items must be FingerBloodRecords or
     * the cast fails.
     */
    @Override
    public void onDelete(BaseDataSupport item) {
        handleDelete((FingerBloodRecords) item);
    }

    @Override
    public void onUpdate(BaseDataSupport item) {
        handleUpdate((FingerBloodRecords) item);
    }
}
