/*
 * Meal entry that follows the same BaseDataSupport save and upload cycle as other records, plus an
 * image step. Before an add or update request, a local image path is uploaded through
 * Util.uploadImg and replaced with the returned value. fromRemote and toRemote map to and from the
 * server record, whose image field is an array of which only one entry is kept locally. Change
 * notices go to DietRecordManager.
 */
package com.calbevel.patient.data;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.net.ResultCallback;
import com.calbevel.net.request.AddDietRecordRequest;
import com.calbevel.net.request.BaseDeleteRequest;
import com.calbevel.net.request.DelDietRecordRequest;
import com.calbevel.net.request.UpdateDietRecordRequest;
import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.net.result.RecordResult;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.DietRecordManager;
import com.calbevel.patient.util.Util;

/**
 * 饮食记录
 *
 */
public class DietRecord extends BaseDataSupport {
    /**
     * 卡路里
     */
    private int calories;

    /**
     * 修改时刻
     */
    private long editTime;

    /**
     * 饮食
     */
    private String food;

    /**
     * 本地id
     */
    private int id;

    /**
     * 图片
     */
    private String img;

    /**
     * 服务器id
     */
    private String recordId;

    /**
     * 记录时间
     */
    private long recordTime;

    /**
     * 状态，确定函数：isSaved
     */
	private int status = TYPE_NO_UPLOAD;

    /**
     * 餐型
     */
    private int type;

    /**
     * 用户id
     */
    private long uid = AccountManager.getInstance().getUid();

    /**
     * Only the first server image is kept, and a null or empty array leaves img null. The local id
     * comes from local_record_id when present, and status stays TYPE_NO_UPLOAD.
     */
    public static DietRecord fromRemote(DietRecordsResult.Record remote) {
        DietRecord local = new DietRecord();
        if (remote.local_record_id != null) {
            local.setID(NumberUtil.parseInt(remote.local_record_id));
        }
        local.setRecordId(remote.record_id);
        local.setRecordTime(remote.record_time);
        local.setEditTime(remote.edit_time);
        local.setCalories(remote.calories);
        local.setFood(remote.food);
        if (remote.img != null && remote.img.length > 0) {
            local.setImg(remote.img[0]);
        }
        local.setType(remote.type);
        return local;
    }

    public static DietRecordsResult.Record toRemote(DietRecord local) {
        DietRecordsResult.Record remote = new DietRecordsResult.Record();
        remote.local_record_id = String.valueOf(local.getID());
        remote.record_id = local.getRecordId();
        remote.record_time = local.getRecordTime();
        remote.edit_time = local.getEditTime();
        remote.calories = local.getCalories();
        remote.food = local.getFood();
        // Always a one-element array, so a record without an image produces {null}.
        remote.img = new String[1];
        remote.img[0] = local.getImg();
        remote.type = local.getType();
        return remote;
    }

    public int getCalories() {
        return calories;
    }

    public long getEditTime() {
        return editTime;
    }

    public String getFood() {
        return food;
    }

    public int getID() {
        return id;
    }

    public String getImg() {
        return img;
    }
    
    public DataChangeListener getManager() {
    	return DietRecordManager.getInstance();
    }

    public String getRecordId() {
        return recordId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRecordId(String id) {
        this.recordId = id;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(toRemote(this));
    }

    /**
     * Branches follow the status rules: CREATE adds, as do MODIFY and UPLOADFAIL without a
     * recordId; MODIFY and UPLOADFAIL with a recordId update; DELETED deletes with a recordId or
     * finishes at once without one. Each status that passes canUpload hits exactly one branch, and
     * each branch ends in onUploadFinished.
     */
    protected void upload() {
        if (getStatus() == TYPE_CREATE || (getRecordId() == null && (getStatus() == TYPE_MODIFY || getStatus() == TYPE_UPLOADFAIL))) {
            // Any value not starting with "http" is treated as a local file and uploaded first; a
            // value beginning with https also counts as already remote.
            if (img != null && !img.startsWith("http")) {
                String uploadedImg = Util.uploadImg(img, 2);
                // An empty result fails the whole upload before the record request is sent, giving
                // UPLOADFAIL, which canUpload still accepts on the next uploadData.
                if (Util.isEmpty(uploadedImg)) {
                    onUploadFinished(false);
                    return;
                }
                // Replaced in memory; the next modify() from a result runnable or saveData stores
                // it, and until then the new value stops a retry on this object from uploading the
                // file again.
                img = uploadedImg;
            }

            AddDietRecordRequest request = new AddDietRecordRequest();
            AddDietRecordRequest.Query query = new AddDietRecordRequest.Query(type, recordTime, food);
            // Calories go as text, e.g. 350 becomes "350".
            query.calories = "" + calories;
            query.img = new String[] {img};
            request.query = query;
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<RecordResult>() {
                public void onFailure(int errcode, String errmsg) {
                    onUploadFinished(false);
                }

                public void onSuccess(RecordResult result) {
                    // Server id for later update and delete requests, written to the row by
                    // saveUploadedRunnable's modify().
                    setRecordId(result.record_id);
                    onUploadFinished(true);
                }
            });
        } else if (getRecordId() != null && (getStatus() == TYPE_MODIFY || getStatus() == TYPE_UPLOADFAIL)) {
            // Same image step as the add branch, so an edit that picked a new local photo uploads
            // it before the update.
            if (img != null && !img.startsWith("http")) {
                String uploadedImg = Util.uploadImg(img, 2);
                if (Util.isEmpty(uploadedImg)) {
                    onUploadFinished(false);
                    return;
                }
                img = uploadedImg;
            }

            UpdateDietRecordRequest request = new UpdateDietRecordRequest();
            // The update is keyed by the server recordId and record time; food, calories, image
            // and meal type are sent as well.
            UpdateDietRecordRequest.Query query = new UpdateDietRecordRequest.Query(recordId, recordTime);
            query.food = food;
            query.calories = "" + calories;
            query.img = new String[] {img};
            query.type = type;
            request.query = query;
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<Void>() {
                public void onFailure(int errcode, String errmsg) {
                    onUploadFinished(false);
                }

                public void onSuccess(Void result) {
                    onUploadFinished(true);
                }
            });
        } else if (getRecordId() != null && getStatus() == TYPE_DELETED) {
            DelDietRecordRequest request = new DelDietRecordRequest();
            request.query = new BaseDeleteRequest.Query(recordId);
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<Void>() {
                public void onFailure(int errcode, String errmsg) {
                    // 201 counts as success, so the local row is removed; other codes keep DELETED
                    // for another attempt.
                    if (errcode == 201) {
                        // 错误码201也视为删除成功
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }

                public void onSuccess(Void result) {
                    onUploadFinished(true);
                }
            });
        } else if (getRecordId() == null && getStatus() == TYPE_DELETED) {
            // The record never reached the server, so there is nothing to delete there and the
            // local row is removed.
            onUploadFinished(true);
        }
    }
}
