/*
 * Holds one scheduled dose of a medicine plan: alarm id and flag, dose amount and unit, and the
 * eat time. fromRemote and toRemote convert to and from the network EatSpan, carrying the local id
 * as the string local_alarm_id, and toString serializes the toRemote form as JSON. The record does
 * not upload itself: upload only reports success when status is 3, and getManager returns a
 * listener whose callbacks do nothing.
 */
package com.calbevel.patient.data;

import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.account.callback.DataChangeListener;

public class MedicineEatSpanRecord extends BaseDataSupport {

    private int id;
    private String alarmId;
    private int isAlarm;

    private double eatDose; //服药剂量
    private String eatDoseUnit; //服药单位
    /**
     * Kept in the form EatSpan carries; getEatTimeMillis converts it through DateUtil to
     * milliseconds.
     */
    private long eatTime; // 服药时间

    /**
     * Starts at -1; only status 3 makes upload report a result.
     */
    private int status = -1;

    /**
     * A null local_alarm_id leaves id at 0, which isSaved reads as unsaved; otherwise the string
     * is parsed by NumberUtil.toInt.
     */
    public static MedicineEatSpanRecord fromRemote(MedicinePlansResult.Record.EatSpan obj_mes) {
        MedicineEatSpanRecord local = new MedicineEatSpanRecord();
        if (obj_mes.local_alarm_id != null) {
            local.setID(NumberUtil.toInt(obj_mes.local_alarm_id));
        }
        local.setAlarmId(obj_mes.alarm_id);
        local.setIsAlarm(obj_mes.is_alarm);
        local.setEatDose(obj_mes.eat_dose);
        local.setEatDoseUnit(obj_mes.eat_dose_unit);
        local.setEatTime(obj_mes.eat_time);
        return local;
    }

    public static MedicinePlansResult.Record.EatSpan toRemote(MedicineEatSpanRecord local) {
        MedicinePlansResult.Record.EatSpan mes = new MedicinePlansResult.Record.EatSpan();
        // The id goes out as its decimal string, e.g. 12 becomes "12", and an unsaved record sends
        // "0".
        mes.local_alarm_id = "" + local.getID();
        mes.alarm_id = local.getAlarmId();
        mes.is_alarm = local.getIsAlarm();
        mes.eat_dose = local.getEatDose();
        mes.eat_dose_unit = local.getEatDoseUnit();
        mes.eat_time = local.getEatTime();
        return mes;
    }

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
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

    public long getEatTime() {
        return eatTime;
    }

    public void setEatTime(long eatTime) {
        this.eatTime = eatTime;
    }

    public long getEatTimeMillis() {
        return DateUtil.toMillis(DateUtil.convertTime(eatTime));
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void upload() {
        // For any status other than 3, onUploadFinished is not called here.
        if (getStatus() == 3) {
            onUploadFinished(true);
        } // 服药记录不负责上传
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(toRemote(this));
    }

    @Override
    public boolean isSaved() {
        // id 0 means not saved, matching fromRemote leaving id at 0 when local_alarm_id is
        // missing.
        return id != 0;
    }

    /**
     * Each call returns a new listener; the BaseDataSupport overloads cast to this type and
     * forward to the typed overloads, which are empty, so delete and update notifications have no
     * effect.
     */
    @Override
    public DataChangeListener getManager() {
        return new DataChangeListener() {
            public void onDelete(MedicineEatSpanRecord data) {
            }

            public void onUpdate(MedicineEatSpanRecord data) {
            }

            @Override
            public void onDelete(BaseDataSupport data) {
                onDelete((MedicineEatSpanRecord) data);
            }

            @Override
            public void onUpdate(BaseDataSupport data) {
                onUpdate((MedicineEatSpanRecord) data);
            }
        };
    }
}
