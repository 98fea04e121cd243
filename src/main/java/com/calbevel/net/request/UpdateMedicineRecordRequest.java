package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;

/**
 * Updates a medicine record, found by alarm_id and record_time when the record belongs to an
 * alarm, else by record_id. The reply carries no data.
 */
public class UpdateMedicineRecordRequest extends ApiRequest<UpdateMedicineRecordRequest.Query> {

    public static class Query {
        public String alarm_id;
        public String record_id;
        public long record_time;
        public long edit_time;
        public int status;
        public double eat_dose;
        public String eat_dose_unit;

        public Query(String alarm_id, long record_time, long edit_time) {
            this.alarm_id = alarm_id;
            this.record_time = record_time;
            this.edit_time = edit_time;
        }

        public Query(String record_id, long edit_time) {
            this.record_id = record_id;
            this.edit_time = edit_time;
        }
    }

    @Override
    public String path() {
        return ApiPaths.MEDICINE_RECORD;
    }

    @Override
    public Class getResultClass() {
        return Void.class;
    }

    @Override
    public int method() {
        return Request.Method.PUT;
    }
}
