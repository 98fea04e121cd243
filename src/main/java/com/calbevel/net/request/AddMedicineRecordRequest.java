/*
 * Describes logging one medicine intake as a POST to MEDICINE_RECORD. ApiRequest.getBody merges
 * the Query's fields with baseQuery's into the JSON body, and the reply is decoded into
 * RecordResult.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.RecordResult;

public class AddMedicineRecordRequest extends ApiRequest<AddMedicineRecordRequest.Query> {

    public static class Query {
        public long record_time;
        public int status;
        public String name;
        public double eat_dose;
        public String eat_dose_unit;
        public String alarm_id;
        public int is_alarm;

        /**
         * Sets every field, so the whole body comes from these arguments. eat_dose is a double,
         * which allows fractional doses such as 0.5.
         */
        public Query(long record_time, int status, String name, double eat_dose,
                String eat_dose_unit, String alarm_id, int is_alarm) {
            this.record_time = record_time;
            this.status = status;
            this.name = name;
            this.eat_dose = eat_dose;
            this.eat_dose_unit = eat_dose_unit;
            this.alarm_id = alarm_id;
            this.is_alarm = is_alarm;
        }
    }

    @Override
    public String path() {
        return ApiPaths.MEDICINE_RECORD;
    }

    @Override
    public Class getResultClass() {
        return RecordResult.class;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }
}
