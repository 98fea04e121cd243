/*
 * Keeps the current user's medical case records, each with a list of image records, in memory and
 * in the local database. addOrUpdateRecords turns server items into records and merges them one by
 * one through addOrUpdateRecord. That method reconciles and saves the images of a matched record,
 * or saves a new record together with its images. The list is kept newest date first; a local edit
 * notifies listeners at once, while a server batch sorts and notifies once at the end. After
 * loading, onDataLoaded uploads every stored and deleted record, images first.
 */
package com.calbevel.patient.chat;

import com.calbevel.common.Logger;
import com.calbevel.patient.data.BaseDataSupport;
import com.calbevel.patient.data.MedicalCaseImageRecord;
import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MedicalCaseManager extends RecordManager {

    private static MedicalCaseManager instance = null;

    private MedicalCaseManager() {
        tag = "RecordCaseManager";
    }

    public static synchronized MedicalCaseManager getInstance() {
        if (instance == null) {
            instance = new MedicalCaseManager();
        }
        return instance;
    }

    @Override
    protected int compare(BaseDataSupport lBase, BaseDataSupport rBase) {
        return compareRecords((MedicalCaseRecord) lBase, (MedicalCaseRecord) rBase);
    }

    protected int compareRecords(MedicalCaseRecord l, MedicalCaseRecord r) {
        if (l == null || r == null) {
            return 0;
        }
        return -l.getDate().compareTo(r.getDate());
    }

    /**
     * Not synchronized. Returns a copy of the record with this local ID, or null if there is none.
     */
    public MedicalCaseRecord getRecordById(int id) {
        for (MedicalCaseRecord model : (ArrayList<MedicalCaseRecord>) dataList) {
            if (model != null && model.getID() == id) {
                return model.copy();
            }
        }
        return null;
    }

    /**
     * Matches by local ID and handles only the first match. The record's images are deleted first,
     * then the record is removed from the list and deleted.
     */
    public synchronized void deleteRecord(MedicalCaseRecord record) {
        if (record == null) {
            return;
        }
        for (int i = 0; i < dataList.size(); ++i) {
            MedicalCaseRecord model = (MedicalCaseRecord) dataList.get(i);
            if (model.getID() == record.getID()) {
                List<MedicalCaseImageRecord> images = model.getAllImages();
                for (MedicalCaseImageRecord image : images) {
                    image.deleteData();
                }
                dataList.remove(i);
                model.deleteData();
                notifyListChanged();
                break;
            }
        }
    }

    // with sort set, records are matched by local ID, otherwise by remote record ID
    public synchronized void addOrUpdateRecord(MedicalCaseRecord record, boolean sort) {
        if (record == null) {
            return;
        }
        boolean find = false;
        for (int i = 0; i < dataList.size(); ++i) {
            MedicalCaseRecord model = (MedicalCaseRecord) dataList.get(i);
            if ((sort && model.getID() != 0 && model.getID() == record.getID())
                    || (!sort && model.getRecordID() != null && record.getRecordID() != null && model.getRecordID().equals(record.getRecordID()))) {
                // Each stored image is kept if some incoming image isSame with it, and that
                // incoming image is then taken out of the candidates, so one incoming image pairs
                // with at most one stored image. Stored images without a match are deleted, and
                // the incoming images left over are linked to the model and saved as new. Example:
                // stored {a, b} and incoming {b2, c} where b2 isSame b gives [b, c], and a is
                // deleted.
                List<MedicalCaseImageRecord> newImages = new ArrayList<>();
                List<MedicalCaseImageRecord> images = record.getAllImages();
                for (MedicalCaseImageRecord image : (List<MedicalCaseImageRecord>) model.getAllImages()) {
                    boolean same = false;
                    for (int k = 0; k < images.size(); ++k) {
                        MedicalCaseImageRecord sub = images.get(k);
                        if (sub.isSame(image)) {
                            same = true;
                            newImages.add(image);
                            // Removing the matched image keeps it from being added again as a new
                            // image in the loop below.
                            images.remove(k);
                            --k;
                            break;
                        }
                    }
                    if (!same) {
                        image.deleteData();
                    }
                }
                for (MedicalCaseImageRecord image : images) {
                    image.setRecord(model);
                    image.saveData();
                    newImages.add(image);
                }
                model.setDate(record.getDate());
                model.setStatus(record.getStatus());
                model.setHospital(record.getHospital());
                model.setType(record.getType());
                model.setImages(newImages);
                dataList.set(i, model);
                model.saveData();
                // In batch mode (sort false) listeners are not notified here, because
                // addOrUpdateRecords notifies once at the end.
                if (sort) {
                    notifyListChanged();
                }
                find = true;
                break;
            }
        }

        // A new record has its images linked and saved before the record itself is saved,
        // appended, and, for a local edit, sorted.
        if (!find) {
            List<MedicalCaseImageRecord> images = record.getAllImages();
            for (MedicalCaseImageRecord image : images) {
                image.setRecord(record);
                image.saveData();
            }
            record.setImages(images);
            dataList.add(record);
            record.saveData();
            if (sort) {
                Collections.sort(dataList, new MedicalCaseRecordSorter(this));
                notifyListChanged();
            }
        }
    }

    /**
     * Items with no regular part, no record_id, or no URLs are skipped. Returns true if at least
     * one item was merged. A null array makes the for-each throw.
     */
    public synchronized boolean addOrUpdateRecords(MedicalCaseRecordListDataItem[] items) {
        Logger.log(tag, "++++++++++++++++++++++++++addOrUpdateRecords+++++++++++++++++++++++++++++");
        boolean add = false;
        for (MedicalCaseRecordListDataItem item : items) {
            if (item == null || item.regular == null ||
                    item.regular.record_id == null ||
                    item.regular.record_url == null ||
                    item.regular.record_url.length == 0) {
                continue;
            }
            add = true;
            MedicalCaseRecord record = new MedicalCaseRecord();
            ArrayList<MedicalCaseImageRecord> images = new ArrayList<>();
            for (String url : item.regular.record_url) {
                // Each URL becomes an image with status 5, linked to the new record.
                MedicalCaseImageRecord image = new MedicalCaseImageRecord(record);
                image.setStatus(5);
                image.setNetImage(url);
                images.add(image);
            }
            record.setRecordID(item.regular.record_id);
            record.setStatus(5);
            // visiting_time is in seconds and is converted to milliseconds.
            record.setDate(new Date(item.regular.visiting_time * 1000));
            record.setHospital(item.regular.hospital);
            record.setType(item.record_type);
            record.setImages(images);
            // With sort false, matching is by server record ID and the list is not sorted per
            // item.
            addOrUpdateRecord(record, false);
        }
        if (add) {
            //在所有数据添加结束后再排序
            Collections.sort(dataList, new MedicalCaseRecordComparator(this));
            notifyListChanged();
        }
        return add;
    }

    /**
     * Each image is uploaded before its record. A copy (getRecordById) is replaced by the stored
     * record of its ID, so the server's record id lands where later edits read it.
     */
    public void uploadRecord(MedicalCaseRecord record) {
        for (MedicalCaseRecord model : (ArrayList<MedicalCaseRecord>) dataList) {
            if (model != null && model.getID() == record.getID()) {
                record = model;
                break;
            }
        }
        for (MedicalCaseImageRecord image : (List<MedicalCaseImageRecord>) record.getAllImages()) {
            image.uploadData();
        }
        record.uploadData();
    }

    @Override
    protected synchronized void onDataLoaded() {
        for (MedicalCaseRecord record : (ArrayList<MedicalCaseRecord>) dataList) {
            uploadRecord(record);
        }
        for (MedicalCaseRecord record : (ArrayList<MedicalCaseRecord>) deleteList) {
            uploadRecord(record);
        }
    }

    @Override
    protected List loadData() {
        Logger.log(tag, "getDataFromDB");
        return DataSupport.where("uid=" + AccountManager.getInstance().getUid()).order("date desc").find(MedicalCaseRecord.class, true);
    }

    /**
     * A new list holding the same record objects, so the caller can change the list but shares the
     * records.
     */
    public List getRecords() {
        return new ArrayList<>(dataList);
    }

}
