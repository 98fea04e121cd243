/*
 * Holds one medication plan for the signed-in account, with its eat spans, and keeps it in step
 * with local storage and the server. The spans are held twice: as a JSON string in jsonEatSpans,
 * and as a list of MedicineEatSpanRecord objects that setJsonEatSpans rebuilds from that string.
 * insert, modify and remove write or delete each span before the plan row, and insert and modify
 * then rebuild the JSON from the list. upload chooses an add, update or delete request from the
 * status value and whether a server ID is known, stores the returned IDs, and reports each outcome
 * to onUploadFinished.
 */
package com.calbevel.patient.data;

import com.calbevel.common.Logger;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.ResultCallback;
import com.calbevel.net.request.AddMedicinePlanRequest;
import com.calbevel.net.request.BaseDeleteRequest;
import com.calbevel.net.request.DelMedicinePlanRequest;
import com.calbevel.net.request.UpdateMedicinePlanRequest;
import com.calbevel.net.result.AddMedicinePlanResult;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.net.result.MedicineRemindsResult;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.account.callback.DataChangeListener;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.MedicinePlanManager;

import java.util.ArrayList;
import java.util.List;

public class MedicinePlanRecord extends BaseDataSupport {

    private int id;
    /**
     * Starts at -1, which no branch in upload acts on.
     */
    private int status = -1;
    private long uid;
    private String recordId;
    private long startTime;
    private long editTime;
    private String name;
    private String category;
    private String format;
    private String remarks;
    private int cycle;
    private int times;

    private String jsonEatSpans; // JSON array of eat spans

    /**
     * Raw list of MedicineEatSpanRecord objects. setJsonEatSpans clears and refills it, so setting
     * new JSON replaces every span object, and getEatSpans hands out this same list.
     */
    List eatSpans = new ArrayList();

    public MedicinePlanRecord() {
        // The owner comes from the signed-in account at construction, including for plans built by
        // fromRemote.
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCreateDayStart() {
        return DateUtil.getDayStart(DateUtil.fromMillis(getStartTime()));
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getJsonEatSpans() {
        return jsonEatSpans;
    }

    public void setJsonEatSpans(String jsonEatSpans) {
        this.jsonEatSpans = jsonEatSpans;

        // Parsing follows the assignment so the list mirrors the string just set. A null parse
        // result leaves the list empty, and null entries in the array are skipped.
        MedicinePlansResult.Record.EatSpan[] es = (MedicinePlansResult.Record.EatSpan[]) JsonUtil.parseArray(getJsonEatSpans(), MedicinePlansResult.Record.EatSpan.class);

        eatSpans.clear();
        if (es != null) {
            for (MedicinePlansResult.Record.EatSpan span : es) {
                if (span != null) {
                    eatSpans.add(MedicineEatSpanRecord.fromRemote(span));
                }
            }
        }
    }

    public List<MedicineEatSpanRecord> getEatSpans() {
        return eatSpans;
    }

    /**
     * Matches spans by comparing each span's ID, as a decimal string, to localAlarmId, ignoring
     * case. For example, a span with ID 7 is matched by "7" and gets alarmId. A null localAlarmId
     * matches nothing. Only the span objects change; jsonEatSpans is rebuilt from them on the next
     * insert or modify.
     */
    public void setAlarmId(String localAlarmId, String alarmId) {
        for (Object spanObj : eatSpans) {
            MedicineEatSpanRecord span = (MedicineEatSpanRecord) spanObj;
            if (span != null && String.valueOf(span.getID()).equalsIgnoreCase(localAlarmId)) {
                span.setAlarmId(alarmId);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("status: ").append(getStatus()).append("\n");
        // The JSON part comes from jsonEatSpans through toRemote, so span changes not yet written
        // back to the string do not appear.
        sb.append(JsonUtil.toJson(toRemote(this)));
        return sb.toString();
    }

    @Override
    protected boolean insert() {
        // Each span is saved before the plan, so the JSON stored in the plan row is built after
        // those saves and reflects each span as it stands once saved.
        if (eatSpans != null) {
            List spans = new ArrayList();
            for (Object spanObj : eatSpans) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord) spanObj;
                if (span != null) {
                    Logger.error("BaseDataSupport", "before insert, span: " + span);

                    span.save();

                    Logger.debug("BaseDataSupport", "after insert, span: " + span);

                    spans.add(MedicineEatSpanRecord.toRemote(span));
                }
            }
            String es = JsonUtil.toJson(spans);
            // setJsonEatSpans parses the new string again, so after this call eatSpans holds fresh
            // objects built from the JSON, not the ones just saved.
            setJsonEatSpans(es);
        }
        // Returns the result of saving the plan row only; the results of the span saves are not
        // checked.
        return save();
    }

    @Override
    protected int modify() {
        if (eatSpans != null) {
            List spans = new ArrayList();
            for (Object spanObj : eatSpans) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord) spanObj;
                if (span != null) {
                    Logger.error("BaseDataSupport", "before modify, span: " + span + ", id: " + span.getID());

                    // Spans that are already stored are updated by their ID; spans added since the
                    // last write are saved.
                    if (span.isSaved()) {
                        span.update(span.getID());
                    } else {
                        span.save();
                    }

                    Logger.debug("BaseDataSupport", "after modify, span: " + span + ", id: " + span.getID());

                    spans.add(MedicineEatSpanRecord.toRemote(span));
                }
            }
            String es = JsonUtil.toJson(spans);
            setJsonEatSpans(es);
        }
        // Returns the count from updating the plan row by its local ID.
        return update(getID());
    }

    @Override
    protected int remove() {
        // Spans are deleted one by one before the plan row, and the returned count comes only from
        // the plan's own delete.
        if (eatSpans != null) {
            for (Object spanObj : eatSpans) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord) spanObj;
                if (span != null) {
                    span.delete();
                }
            }
        }
        return delete();
    }

    @Override
    protected void upload() {
        // Add path: status 0, or status 1 or 4 before any server ID is known. The spans are sent
        // from the live list, not from the JSON string.
        if (getStatus() == 0 || (getRecordId() == null && (getStatus() == 1 || getStatus() == 4))) {
            AddMedicinePlanRequest request = new AddMedicinePlanRequest();
            AddMedicinePlanRequest.Query query = new AddMedicinePlanRequest.Query(name, category, cycle, times, startTime, toRemote(eatSpans));
            query.format = format;
            query.remarks = remarks;
            request.query = query;
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<AddMedicinePlanResult>() {
                @Override
                public void onFailure(int errno, String errstr) {
                    onUploadFinished(false);
                }

                @Override
                public void onSuccess(AddMedicinePlanResult result) {
                    // A null result counts as a failure. Otherwise the server ID is kept, and each
                    // returned alarm is matched to its span by local alarm ID.
                    if (result != null) {
                        setRecordId(result.record_id);

                        if (result.alarm_span != null) {
                            for (AddMedicinePlanResult.AlarmSpan alarm : result.alarm_span) {
                                if (alarm != null) {
                                    setAlarmId(alarm.local_alarm_id, alarm.alarm_id);
                                }
                            }
                        }
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }
            });
            return;
        }

        // Update path: status 1 or 4 once the server ID is known. The whole plan and all of its
        // spans are sent again.
        if (getRecordId() != null && (getStatus() == 1 || getStatus() == 4)) {
            UpdateMedicinePlanRequest request = new UpdateMedicinePlanRequest();
            UpdateMedicinePlanRequest.Query query = new UpdateMedicinePlanRequest.Query(recordId, name, category, cycle, times, startTime, toRemote(eatSpans));
            query.format = format;
            query.remarks = remarks;
            request.query = query;
            SMTApplication.getInstance().sendRequest(request, new ResultCallback<AddMedicinePlanResult>() {
                @Override
                public void onFailure(int errno, String errstr) {
                    onUploadFinished(false);
                }

                @Override
                public void onSuccess(AddMedicinePlanResult result) {
                    // This path reports success only when the response has an alarm_span array. A
                    // null result or a missing array is reported as failed.
                    if (result != null && result.alarm_span != null) {
                        for (AddMedicinePlanResult.AlarmSpan alarm : result.alarm_span) {
                            if (alarm != null) {
                                setAlarmId(alarm.local_alarm_id, alarm.alarm_id);
                            }
                        }
                        onUploadFinished(true);
                    } else {
                        onUploadFinished(false);
                    }
                }
            });
            return;
        }

        // Status 3 with a server ID sends a delete keyed by that ID.
        if (getRecordId() != null && getStatus() == 3) {
            DelMedicinePlanRequest request = new DelMedicinePlanRequest();
            request.query = new BaseDeleteRequest.Query(recordId);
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

        // Status 3 without a server ID has nothing to delete by, so success is reported without a
        // request. Other status values, such as the initial -1, send and report nothing.
        if (getRecordId() == null && getStatus() == 3) {
            onUploadFinished(true);
            return;
        }
    }

    public static MedicinePlanRecord fromRemote(MedicinePlansResult.Record remote) {
        MedicinePlanRecord record = new MedicinePlanRecord();
        if (remote.local_record_id != null) {
            // id stays 0 when local_record_id is absent.
            record.setID(NumberUtil.parseInt(remote.local_record_id));
        }
        record.setRecordId(remote.record_id);
        record.setStartTime(remote.start_time);
        record.setEditTime(remote.edit_time);
        record.setName(remote.name);
        record.setCategory(remote.category);
        record.setFormat(remote.format);
        record.setRemarks(remote.remarks);
        record.setCycle(remote.cycle);
        record.setTimes(remote.times);
        // The span array is turned into JSON and handed to setJsonEatSpans, which fills both the
        // string and the span list from it.
        record.setJsonEatSpans(JsonUtil.toJson(remote.eat_span));
        return record;
    }

    public static MedicinePlansResult.Record toRemote(MedicinePlanRecord record) {
        MedicinePlansResult.Record remote = new MedicinePlansResult.Record();
        remote.local_record_id = String.valueOf(record.getID());
        remote.record_id = record.getRecordId();
        remote.start_time = record.getStartTime();
        remote.edit_time = record.getEditTime();
        remote.name = record.getName();
        remote.category = record.getCategory();
        remote.format = record.getFormat();
        remote.remarks = record.getRemarks();
        remote.cycle = record.getCycle();
        remote.times = record.getTimes();
        // eat_span is parsed from the stored string, not taken from the eatSpans list.
        remote.eat_span = (MedicinePlansResult.Record.EatSpan[]) JsonUtil.parseArray(record.getJsonEatSpans(), MedicinePlansResult.Record.EatSpan.class);
        return remote;
    }

    /**
     * An empty list gives null rather than an empty array, and a null entry leaves a null slot at
     * its index. For example, spans [a, null, b] give an array of length 3 with index 1 null.
     */
    private static MedicinePlansResult.Record.EatSpan[] toRemote(List eatSpans) {
        MedicinePlansResult.Record.EatSpan[] eatSpanRemote = null;
        if (eatSpans.size() > 0) {
            eatSpanRemote = new MedicinePlansResult.Record.EatSpan[eatSpans.size()];
            for (int i = 0; i < eatSpans.size(); i++) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord) eatSpans.get(i);
                if (span != null) {
                    eatSpanRemote[i] = MedicineEatSpanRecord.toRemote(span);
                }
            }
        }
        return eatSpanRemote;
    }

    public static List toReminds(MedicinePlanRecord record) {
        // Builds one remind per span. Alarm data, dose and eat time come from the span, while name
        // and edit time come from the plan. Record ID, record time and status stay at their
        // defaults.
        List reminds = new ArrayList();
        if (record.getEatSpans() != null) {
            for (Object spanObj : record.getEatSpans()) {
                MedicineEatSpanRecord span = (MedicineEatSpanRecord) spanObj;
                MedicineRemindsResult.Record remote = new MedicineRemindsResult.Record();
                // The local alarm ID is the span's ID as a string, the same form that setAlarmId
                // matches against.
                remote.local_alarm_id = "" + span.getID();
                remote.alarm_id = span.getAlarmId();
                remote.is_alarm = span.getIsAlarm();
                remote.eat_dose = span.getEatDose();
                remote.eat_dose_unit = span.getEatDoseUnit();
                remote.eat_time = span.getEatTime();
                remote.name = record.getName();
                remote.edit_time = record.getEditTime();
                reminds.add(remote);
            }
        }
        return reminds;
    }

    @Override
    public DataChangeListener getManager() {
        return MedicinePlanManager.getInstance();
    }
}
