/*
 * Blood pressure entry stored locally through BaseDataSupport and synced by upload(), which picks
 * an add, update or delete request from the status and the server recordId. fromRemote and
 * toRemote map field by field between this class and the server record type. toString serialises
 * the toRemote form to JSON, and that text is what BaseDataSupport's log lines print. Change
 * notices go to BloodPressureRecordManager.
 */
package com.calbevel.patient.data;

import com.calbevel.common.util.NumberUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.net.ResultCallback;
import com.calbevel.net.request.AddBloodPressureRecordRequest;
import com.calbevel.net.request.BaseDeleteRequest;
import com.calbevel.net.request.DelBloodPressureRecordRequest;
import com.calbevel.net.request.UpdateBloodPressureRecordRequest;
import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.net.result.RecordResult;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.BloodPressureRecordManager;

/**
 * 血压记录
 *
 */
public class BloodPressureRecord extends BaseDataSupport {
    /**
     * 修改时刻
     */
    private long editTime;

    /**
     * 心率
     */
    private int heartRate;

    /**
     * 高压
     */
    private int highPressure;

    /**
     * 本地id
     */
    private int id;

    /**
     * 低压
     */
    private int lowPressure;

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
     * 描述
     */
    private String remarks;

    /**
     * 用户id
     */
    private long uid = AccountManager.getInstance().getUid();

    /**
     * Builds an unsaved local copy: local_record_id becomes the local id when present, otherwise
     * id stays 0. Status is left at TYPE_NO_UPLOAD, which canUpload rejects, and uid comes from
     * the current account through the field initialiser.
     */
    public static BloodPressureRecord fromRemote(BloodPressureRecordsResult.Record remote) {
        BloodPressureRecord local = new BloodPressureRecord();
        if (remote.local_record_id != null) {
            local.setID(NumberUtil.parseInt(remote.local_record_id));
        }
        local.setRecordId(remote.record_id);
        local.setRecordTime(remote.record_time);
        local.setEditTime(remote.edit_time);
        local.setHeartRate(remote.heart_rate);
        local.setLowPressure(remote.low_pressure);
        local.setHighPressure(remote.high_pressure);
        local.setRemarks(remote.remarks);
        return local;
    }

    /**
     * The local id is sent as text, e.g. id 12 gives "12" and an unsaved record gives "0".
     */
    public static BloodPressureRecordsResult.Record toRemote(BloodPressureRecord local) {
        BloodPressureRecordsResult.Record remote = new BloodPressureRecordsResult.Record();
        remote.local_record_id = String.valueOf(local.getID());
        remote.record_id = local.getRecordId();
        remote.record_time = local.getRecordTime();
        remote.edit_time = local.getEditTime();
        remote.heart_rate = local.getHeartRate();
        remote.low_pressure = local.getLowPressure();
        remote.high_pressure = local.getHighPressure();
        remote.remarks = local.getRemarks();
        return remote;
    }

    public long getEditTime() {
        return editTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHighPressure() {
        return highPressure;
    }

    public int getID() {
        return id;
    }

    public int getLowPressure() {
        return lowPressure;
    }
    
    /**
     * Receives the onUpdate and onDelete calls made by BaseDataSupport's runnables.
     */
    public DataChangeListener getManager() {
    	return BloodPressureRecordManager.getInstance();
    }

    public String getRecordId() {
        return recordId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getRemarks() {
        return remarks;
    }

	public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setRecordId(String id) {
        this.recordId = id;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

	public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(toRemote(this));
    }

    /**
     * Runs from uploadRunnable with isUploading already set, and every branch below ends in
     * onUploadFinished, which clears it. Each status that passes canUpload reaches exactly one
     * branch: CREATE always adds; MODIFY and UPLOADFAIL add without a recordId and update with
     * one; DELETED deletes on the server with a recordId and finishes at once without one.
     */
    protected void upload() {
        // Example: a record saved offline (CREATE) whose add failed (UPLOADFAIL) and that was then
        // edited (MODIFY) still has no recordId, so it is added rather than updated.
        if (getStatus() == TYPE_CREATE || (getRecordId() == null && (getStatus() == TYPE_MODIFY || getStatus() == TYPE_UPLOADFAIL))) {
            AddBloodPressureRecordRequest request = new AddBloodPressureRecordRequest();
            AddBloodPressureRecordRequest.Query query = new AddBloodPressureRecordRequest.Query(getRecordTime(), getHighPressure(), getLowPressure());
            query.heart_rate = getHeartRate();
            query.remarks = getRemarks();
            request.query = query;
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<RecordResult>() {
                public void onFailure(int errcode, String errmsg) {
                    onUploadFinished(false);
                }

                public void onSuccess(RecordResult result) {
                    // Held in memory here; saveUploadedRunnable's modify() writes it along with
                    // status UPLOADED unless modifyTime changed meanwhile.
                    setRecordId(result.record_id);
                    onUploadFinished(true);
                }
            });
        } else if (getRecordId() != null && (getStatus() == TYPE_MODIFY || getStatus() == TYPE_UPLOADFAIL)) {
            UpdateBloodPressureRecordRequest request = new UpdateBloodPressureRecordRequest();
            // The update is keyed by the server recordId and record time, and the remaining values
            // are set as query fields.
            UpdateBloodPressureRecordRequest.Query query = new UpdateBloodPressureRecordRequest.Query(getRecordId(), getRecordTime());
            query.high_pressure = getHighPressure();
            query.low_pressure = getLowPressure();
            query.heart_rate = getHeartRate();
            query.remarks = getRemarks();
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
            DelBloodPressureRecordRequest request = new DelBloodPressureRecordRequest();
            request.query = new BaseDeleteRequest.Query(getRecordId());
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<Void>() {
                public void onFailure(int errcode, String errmsg) {
                    // 201 goes the same way as success, so saveUploadedRunnable removes the local
                    // row; any other code leaves it as DELETED for another attempt.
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
            // No server copy exists, so the local row is removed without sending a request.
            onUploadFinished(true);
        }
    }
}
