/*
 * Describes creating a medicine plan as a POST to MEDICINE_PLAN. ApiRequest.getBody serialises the
 * Query into a JSON body that also carries baseQuery's device_id and skey, and the reply is
 * decoded into AddMedicinePlanResult.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.AddMedicinePlanResult;
import com.calbevel.net.result.MedicinePlansResult;

/**
 * The reply gives the plan's record_id and, for each eat span, the alarm_id given to its
 * local_alarm_id.
 */
public class AddMedicinePlanRequest extends ApiRequest<AddMedicinePlanRequest.Query> {

    public static class Query {
        public String name;
        public String category;
        public String format;
        public String remarks;
        public int cycle;
        public int times;
        public long start_time;
        /**
         * Reuses MedicinePlansResult.Record.EatSpan, so that nested class fixes the JSON field
         * names of each span sent.
         */
        public MedicinePlansResult.Record.EatSpan[] eat_span;

        /**
         * format and remarks are not taken here and stay null unless they are set after
         * construction.
         */
        public Query(String name, String category, int cycle, int times, long start_time,
                MedicinePlansResult.Record.EatSpan[] eat_span) {
            this.name = name;
            this.category = category;
            this.cycle = cycle;
            this.times = times;
            this.start_time = start_time;
            this.eat_span = eat_span;
        }
    }

    @Override
    public String path() {
        return ApiPaths.MEDICINE_PLAN;
    }

    @Override
    public Class getResultClass() {
        return AddMedicinePlanResult.class;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }
}
