package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.result.MedicinePlansResult;

/**
 * Updates the plan with record_id: the add's call, sent with PUT. The reply has the same shape as
 * the add's.
 */
public class UpdateMedicinePlanRequest extends AddMedicinePlanRequest {

    public static class Query extends AddMedicinePlanRequest.Query {
        public String record_id;

        public Query(String record_id, String name, String category, int cycle, int times,
                long start_time, MedicinePlansResult.Record.EatSpan[] eat_span) {
            super(name, category, cycle, times, start_time, eat_span);
            this.record_id = record_id;
        }
    }

    @Override
    public int method() {
        return Request.Method.PUT;
    }
}
