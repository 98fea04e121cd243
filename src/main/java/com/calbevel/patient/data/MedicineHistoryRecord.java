/*
 * Holds one medicine-taking entry for the signed-in account and keeps it in step with the server.
 * Fields are filled by hand, or copied from a reminder or server record by fromRemind and
 * fromRemote, and copied back out by toRemind and toRemote. upload picks an add request, an update
 * request or no request from the status value and from whether a server record ID is known. It
 * passes each outcome to onUploadFinished. getManager ties the record to MedicineHistoryManager.
 */
package com.calbevel.patient.data;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.ResultCallback;
import com.calbevel.net.request.AddMedicineRecordRequest;
import com.calbevel.net.request.UpdateMedicineRecordRequest;
import com.calbevel.net.result.MedicineRecordsResult;
import com.calbevel.net.result.MedicineRemindsResult;
import com.calbevel.net.result.RecordResult;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.MedicineHistoryManager;
import com.calbevel.patient.chat.MedicinePlanManager;

public class MedicineHistoryRecord extends BaseDataSupport {

    private int id;
    /**
     * Starts at -1, a value that none of the branches in upload act on, so the record sends
     * nothing until its status is set.
     */
    private int status = -1;
    private long uid;
    /**
     * Server-side ID. It is null until an add request succeeds and onSuccess stores the returned
     * record_id, and its presence decides between adding and updating in upload.
     */
    private String recordId;
    private long recordTime;
    private int isAlarm;
    private String alarmId;
    private String localAlarmId;
    private String name;
    private double eatDose;
    private String eatDoseUnit;
    private int eatStatus;
    private long editTime;

    private String remarks;

    public MedicineHistoryRecord() {
        // The owner is taken from the signed-in account when the object is built, so records made
        // by fromRemind or fromRemote also get the current uid rather than one from the remote
        // data.
        uid = AccountManager.getInstance().getUid();
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getLocalAlarmId() {
        return localAlarmId;
    }

    public void setLocalAlarmId(String localAlarmId) {
        this.localAlarmId = localAlarmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getEatDose() {
        return eatDose;
    }

    public void setEatDose(double eatDose) {
        this.eatDose = eatDose;
    }

    public String getEatDoseUnit() {
        return eatDoseUnit;
    }

    public void setEatDoseUnit(String eatDoseUnit) {
        this.eatDoseUnit = eatDoseUnit;
    }

    public int getEatStatus() {
        return eatStatus;
    }

    public void setEatStatus(int eatStatus) {
        this.eatStatus = eatStatus;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        // Writes the status on its own line, then the JSON of the toRemote form, so remarks and
        // the looked-up eat time are not shown.
        StringBuilder sb = new StringBuilder();
        sb.append("status: ").append(getStatus()).append("\n");
        sb.append(JsonUtil.toJson(toRemote(this)));
        return sb.toString();
    }

    @Override
    protected void upload() {
        // Add path: status 0, or status 1 or 4 while no server ID is known yet. For example,
        // status 4 with a null recordId sends an add request, not an update.
        if (getStatus() == 0 || (getRecordId() == null && (getStatus() == 1 || getStatus() == 4))) {
            AddMedicineRecordRequest request = new AddMedicineRecordRequest();
            request.query = new AddMedicineRecordRequest.Query(recordTime, eatStatus, name, eatDose, eatDoseUnit, alarmId, isAlarm);
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<RecordResult>() {
                @Override
                public void onFailure(int errno, String errstr) {
                    onUploadFinished(false);
                }

                @Override
                public void onSuccess(RecordResult result) {
                    // Storing the returned ID makes a later upload with status 1 or 4 take the
                    // update path instead of adding a second copy.
                    setRecordId(result.record_id);
                    onUploadFinished(true);
                }
            });
            return;
        }

        if (getRecordId() != null && (getStatus() == 1 || getStatus() == 4)) {
            UpdateMedicineRecordRequest request = new UpdateMedicineRecordRequest();
            UpdateMedicineRecordRequest.Query query;

            // With a non-empty alarm ID, the update is keyed by that alarm ID together with record
            // time and edit time. Otherwise it is keyed by recordId and edit time, and record_time
            // is set on the query afterwards.
            if (alarmId != null && !alarmId.isEmpty()) {
                query = new UpdateMedicineRecordRequest.Query(alarmId, recordTime, editTime);
            } else {
                query = new UpdateMedicineRecordRequest.Query(recordId, editTime);
                query.record_time = recordTime;
            }
            // Both query forms then carry the same eat status, dose and unit.
            query.status = eatStatus;
            query.eat_dose = eatDose;
            query.eat_dose_unit = eatDoseUnit;
            request.query = query;

            SMTApplication.getInstance().sendRequest(request, new ResultCallback<Void>() {
                @Override
                public void onFailure(int errno, String errstr) {
                    onUploadFinished(false);
                }

                @Override
                public void onSuccess(Void result) {
                    onUploadFinished(true);
                }
            });
            return;
        }

        // Status 3 with a server ID returns here without sending a request and without calling
        // onUploadFinished.
        if (getRecordId() != null && getStatus() == 3) {
            return;
        }

        // Status 3 with no server ID has nothing to send, so the upload is reported as a success.
        // Any other status, such as the initial -1, matches no branch and does nothing.
        if (getRecordId() == null && getStatus() == 3) {
            onUploadFinished(true);
            return;
        }
    }

    // from medicine reminds
    public static MedicineHistoryRecord fromRemind(MedicineRemindsResult.Record remote) {
        // The local ID is set only when local_record_id is present; otherwise id stays 0. The
        // remind's eat_time is not copied, because the record has no field for it.
        MedicineHistoryRecord record = new MedicineHistoryRecord();
        if (remote.local_record_id != null) {
            record.setID(NumberUtil.parseInt(remote.local_record_id));
        }
        record.setRecordId(remote.record_id);
        record.setRecordTime(remote.record_time);
        record.setIsAlarm(remote.is_alarm);
        record.setAlarmId(remote.alarm_id);
        record.setLocalAlarmId(remote.local_alarm_id);
        record.setName(remote.name);
        record.setEatDose(remote.eat_dose);
        record.setEatDoseUnit(remote.eat_dose_unit);
        record.setEatStatus(remote.status);
        record.setEditTime(remote.edit_time);
        return record;
    }

    /**
     * Copies the same fields as fromRemind, taking them from a server history record instead.
     */
    public static MedicineHistoryRecord fromRemote(MedicineRecordsResult.Record remote) {
        MedicineHistoryRecord record = new MedicineHistoryRecord();
        if (remote.local_record_id != null) {
            record.setID(NumberUtil.parseInt(remote.local_record_id));
        }
        record.setRecordId(remote.record_id);
        record.setRecordTime(remote.record_time);
        record.setIsAlarm(remote.is_alarm);
        record.setAlarmId(remote.alarm_id);
        record.setLocalAlarmId(remote.local_alarm_id);
        record.setName(remote.name);
        record.setEatDose(remote.eat_dose);
        record.setEatDoseUnit(remote.eat_dose_unit);
        record.setEatStatus(remote.status);
        record.setEditTime(remote.edit_time);
        return record;
    }

    public static MedicineRemindsResult.Record toRemind(MedicineHistoryRecord record) {
        MedicineRemindsResult.Record remote = new MedicineRemindsResult.Record();
        // The local ID is written as its decimal string, so a record whose id is still 0 gives "0"
        // rather than null.
        remote.local_record_id = String.valueOf(record.getID());
        remote.record_id = record.getRecordId();
        remote.record_time = record.getRecordTime();
        remote.is_alarm = record.getIsAlarm();
        remote.alarm_id = record.getAlarmId();
        remote.local_alarm_id = record.getLocalAlarmId();
        // eat_time is not stored on the record. It is looked up from the plan manager by local
        // alarm ID each time this runs.
        remote.eat_time = MedicinePlanManager.getInstance().getEatTimeById(record.getLocalAlarmId());
        remote.name = record.getName();
        remote.eat_dose = record.getEatDose();
        remote.eat_dose_unit = record.getEatDoseUnit();
        remote.status = record.getEatStatus();
        remote.edit_time = record.getEditTime();
        return remote;
    }

    public static MedicineRecordsResult.Record toRemote(MedicineHistoryRecord record) {
        MedicineRecordsResult.Record remote = new MedicineRecordsResult.Record();
        // Unlike toRemind, this fills in no eat_time.
        remote.local_record_id = String.valueOf(record.getID());
        remote.record_id = record.getRecordId();
        remote.record_time = record.getRecordTime();
        remote.is_alarm = record.getIsAlarm();
        remote.local_alarm_id = record.getLocalAlarmId();
        remote.alarm_id = record.getAlarmId();
        remote.name = record.getName();
        remote.eat_dose = record.getEatDose();
        remote.eat_dose_unit = record.getEatDoseUnit();
        remote.status = record.getEatStatus();
        remote.edit_time = record.getEditTime();
        return remote;
    }

    @Override
    public DataChangeListener getManager() {
        return MedicineHistoryManager.getInstance();
    }
}
