/*
 * Describes adding one blood pressure reading as a POST to BLOOD_PRESSURE. ApiRequest.getBody
 * merges the Query's fields with baseQuery's into one JSON object, and the reply is decoded into
 * RecordResult.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.RecordResult;

public class AddBloodPressureRecordRequest extends ApiRequest<AddBloodPressureRecordRequest.Query> {

    public static class Query {
        public long record_time;
        public int high_pressure;
        public int low_pressure;
        public int heart_rate;
        public String remarks;

        /**
         * heart_rate and remarks are not taken here, so they stay 0 and null unless the caller
         * assigns them after construction.
         */
        public Query(long record_time, int high_pressure, int low_pressure) {
            this.record_time = record_time;
            this.high_pressure = high_pressure;
            this.low_pressure = low_pressure;
        }
    }

    @Override
    public String path() {
        return ApiPaths.BLOOD_PRESSURE;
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
