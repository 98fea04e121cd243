/*
 * Changes a stored blood pressure record with PUT. It uses the same path as the list and delete
 * requests for these records.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;

/**
 * Updates the record with record_id. The reply carries no data.
 */
public class UpdateBloodPressureRecordRequest extends ApiRequest<UpdateBloodPressureRecordRequest.Query> {

    /**
     * The constructor sets only record_id and record_time. high_pressure, low_pressure, heart_rate
     * and remarks are set afterwards and stay 0 or null if left alone.
     */
    public static class Query {
        public String record_id;
        public long record_time;
        public int high_pressure;
        public int low_pressure;
        public int heart_rate;
        public String remarks;

        public Query(String record_id, long record_time) {
            this.record_id = record_id;
            this.record_time = record_time;
        }
    }

    @Override
    public String path() {
        return ApiPaths.BLOOD_PRESSURE;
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
