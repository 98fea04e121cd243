/*
 * Holds one medical-case record: visit date, hospital, a type code and a list of image records,
 * built either locally (owner uid taken from the current account) or from a server list item. The
 * status field and whether a server record ID is set together decide in upload() whether the
 * record is added, updated or deleted on the server, or simply finished; each request ends in
 * onUploadFinished with its result. canUpload returns false while any image still needs uploading,
 * except when status is 3. The image list is shared state guarded by the object lock, and the
 * upload and status methods iterate snapshots taken from getAllImages.
 */
package com.calbevel.patient.data;

import android.content.Context;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.BaseDataListManager;
import com.calbevel.patient.chat.MedicalCaseManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.DelMedicalCaseRecordData;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.patient.net.data.UpdateMedicalCaseRecordData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MedicalCaseRecord extends BaseDataSupport {

    /**
     * Type codes stored in type and sent as record_type; getRecordType maps codes 1 to 5 to label
     * strings and anything else, CASE_TYPE_NONE included, to an empty string.
     */
    public static final int CASE_TYPE_NONE = 0;
    public static final int CASE_TYPE_SHEET = 1;
    public static final int CASE_TYPE_RECIPE = 2;
    public static final int CASE_TYPE_CGM = 3;
    public static final int CASE_TYPE_FILM = 4;
    public static final int CASE_TYPE_PATHOLOGY = 5;

    private long uid;
    /**
     * Local id returned by getID; recordID below is the server-side id, set from a list item or
     * after a successful add.
     */
    private int id;
    private String recordID;
    private String hospital;
    private int type = CASE_TYPE_NONE;
    private Date date;
    /**
     * Raw list of MedicalCaseImageRecord, changed through the synchronized methods below;
     * getImages returns this live list, getAllImages a copy.
     */
    private List images = new ArrayList();
    /**
     * Starts at -1; the values 0, 1, 3 and 4 select the branch taken in upload().
     */
    private int status = -1;

    /**
     * Local records take the owner uid from the current account; the list-item constructor below
     * does not set uid, so it stays 0 there.
     */
    public MedicalCaseRecord() {
        uid = AccountManager.getInstance().getUid();
    }

    /**
     * Builds a record from a server list item: each URL in regular.record_url becomes an image
     * record with that net image.
     */
    public MedicalCaseRecord(GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem item) {
        ArrayList images = new ArrayList();
        for (String imgUrl : item.regular.record_url) {
            MedicalCaseImageRecord image = new MedicalCaseImageRecord();
            image.setNetImage(imgUrl);
            images.add(image);
        }
        setRecordID(item.regular.record_id);
        // visiting_time is in seconds and Date wants milliseconds, so 1600000000 becomes
        // 1600000000000; the 1000L literal keeps the product in long arithmetic.
        Date date = new Date(item.regular.visiting_time * 1000L);
        setDate(date);
        setHospital(item.regular.hospital);
        setType(item.record_type);
        setImages(images);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Formats through a string resource with year, month plus one (Calendar months start at 0) and
     * day, then two spaces and the hospital, or nothing when hospital is null; date must be
     * non-null for Calendar.setTime.
     */
    public String getRecordInfo(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String dateString = context.getString(R.string.record_case_date, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        String recordInfo = dateString + "  " + (hospital != null ? hospital : "");
        return recordInfo;
    }

    public String getRecordType(Context context) {
        if (type == CASE_TYPE_NONE) {
            return "";
        } else if (type == CASE_TYPE_SHEET) {
            return context.getString(R.string.record_case_case_type_sheet);
        } else if (type == CASE_TYPE_RECIPE) {
            return context.getString(R.string.record_case_case_type_recipe);
        } else if (type == CASE_TYPE_CGM) {
            return context.getString(R.string.record_case_case_type_cgm);
        } else if (type == CASE_TYPE_FILM) {
            return context.getString(R.string.record_case_case_type_film);
        } else if (type == CASE_TYPE_PATHOLOGY) {
            return context.getString(R.string.record_case_case_type_pathology);
        } else {
            return "";
        }
    }

    public synchronized void addImageRecord(MedicalCaseImageRecord record) {
        images.add(record);
    }

    /**
     * Replaces the contents rather than the list reference, so a list obtained earlier from
     * getImages sees the new images.
     */
    public synchronized void setImages(List images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public synchronized void clearImageRecord() {
        images.clear();
    }

    public synchronized List getImages() {
        return images;
    }

    /**
     * Copy taken under the lock, so callers can loop over it while other threads add or clear
     * images.
     */
    public synchronized List getAllImages() {
        return new ArrayList(images);
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 1.0 when nothing needs uploading; otherwise each image that no longer needs upload
     * adds an equal share of 0.95, e.g. 4 images with 3 done gives 3 * 0.2375 = 0.7125. With no
     * images the loop adds nothing and the result is 0.
     */
    public float getUploadingProgress() {
        if (!needUpload()) {
            return 1.0F;
        }
        float total = 0.95F / getAllImages().size();
        float progress = 0;
        for (MedicalCaseImageRecord record : (List<MedicalCaseImageRecord>) getAllImages()) {
            if (!record.needUpload()) {
                progress += total;
            }
        }
        return progress;
    }

    /**
     * Only when the base class allows it: status 3 returns true at once without looking at images;
     * otherwise true only if no image still needs uploading.
     */
    @Override
    public boolean canUpload() {
        if (super.canUpload()) {
            if (getStatus() == 3) {
                return true;
            }
            List images = getAllImages();
            Iterator iterator = images.iterator();
            while (iterator.hasNext()) {
                MedicalCaseImageRecord record = (MedicalCaseImageRecord) iterator.next();
                if (record.needUpload()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True if any image that still needs upload is itself uploading; otherwise the base class's
     * own flag decides.
     */
    @Override
    public boolean isUploading() {
        List images = getAllImages();
        Iterator iterator = images.iterator();
        while (iterator.hasNext()) {
            MedicalCaseImageRecord record = (MedicalCaseImageRecord) iterator.next();
            if (record.needUpload() && record.isUploading()) {
                return true;
            }
        }
        return super.isUploading();
    }

    /**
     * Picks one server action from status and recordID; for any other combination nothing is sent
     * and onUploadFinished is not called here.
     */
    @Override
    protected void upload() {
        // Add path. Because && binds tighter than ||, this reads status 0 with or without an id,
        // or status 1 or 4 while recordID is still null.
        if (getStatus() == 0 || getRecordID() == null && (getStatus() == 1 || getStatus() == 4)) {
            UpdateMedicalCaseRecordData data = new UpdateMedicalCaseRecordData();
            // The server takes seconds, so the millisecond time is divided by 1000; date must be
            // non-null.
            data.visiting_time = date.getTime() / 1000;
            data.hospital = hospital;
            data.record_type = type;
            // Joins the images' net URLs with commas, e.g. "a" and "b" give "a,b"; an empty list
            // gives an empty string.
            StringBuilder contentBuilder = new StringBuilder();
            for (MedicalCaseImageRecord record : (List<MedicalCaseImageRecord>) getAllImages()) {
                if (contentBuilder.length() != 0) {
                    contentBuilder.append(",");
                }
                contentBuilder.append(record.getNetImage());
            }
            data.record_url_list = contentBuilder.toString();
            ApiClient.getInstance().addMedicalRecord(data, new BaseRequest.BaseResponseListener() {
                @Override
                public void onResponse(BaseRequestData request, int error, String msg, BaseResponse response) {
                    if (error == 0) {
                        // The new server id is stored before success is reported, so a later
                        // upload of this record takes the update or delete branch instead of
                        // adding again.
                        setRecordID(((UpdateMedicalCaseRecordData.MedicalCaseRecordID) response.data).record_id);
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }
            });
        } else if (getRecordID() != null && (getStatus() == 1 || getStatus() == 4)) {
            UpdateMedicalCaseRecordData data = new UpdateMedicalCaseRecordData();
            data.record_id = recordID;
            data.visiting_time = date.getTime() / 1000;
            data.hospital = hospital;
            data.record_type = type;
            StringBuilder contentBuilder = new StringBuilder();
            for (MedicalCaseImageRecord record : (List<MedicalCaseImageRecord>) getAllImages()) {
                if (contentBuilder.length() != 0) {
                    contentBuilder.append(",");
                }
                contentBuilder.append(record.getNetImage());
            }
            data.record_url_list = contentBuilder.toString();
            ApiClient.getInstance().updateMedicalRecord(data, new BaseRequest.BaseResponseListener() {
                @Override
                public void onResponse(BaseRequestData request, int error, String msg, BaseResponse response) {
                    if (error == 0) {
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }
            });
        } else if (getRecordID() != null && getStatus() == 3) {
            ApiClient.getInstance().deleteMedicalRecord(new DelMedicalCaseRecordData(recordID), new BaseRequest.BaseResponseListener() {
                @Override
                public void onResponse(BaseRequestData request, int error, String msg, BaseResponse response) {
                    if (error == 0) {
                        onUploadFinished(true);
                    } else if (error == 201) {
                        // the record is already gone on the server
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }
            });
        } else if (getRecordID() == null && getStatus() == 3) {
            onUploadFinished(true);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MedicalCaseRecord\tuid : " + uid).append(",\tid : ").append(id).append(", hospital : ").append(hospital).append(", date : ").append(date).append(", type : ").append(type).append(", status : ").append(status).append(", recordid : ").append(recordID);
        // Each image's own toString is appended after the record fields with no separator.
        for (MedicalCaseImageRecord image : (List<MedicalCaseImageRecord>) getAllImages()) {
            builder.append(image.toString());
        }
        return builder.toString();
    }

    /**
     * Shallow copy made under the lock: the new image list holds the same image objects, and date
     * refers to the same Date instance.
     */
    public synchronized MedicalCaseRecord copy() {
        MedicalCaseRecord copy = new MedicalCaseRecord();
        copy.uid = uid;
        copy.id = id;
        copy.date = date;
        copy.hospital = hospital;
        copy.type = type;
        copy.images = new ArrayList(images);
        copy.status = status;
        return copy;
    }

    /**
     * Every record shares the single MedicalCaseManager instance as its manager.
     */
    @Override
    public BaseDataListManager getManager() {
        return MedicalCaseManager.getInstance();
    }
}
