/*
 * Describes adding a diet record as a POST to DIET_RECORD. ApiRequest.getBody turns the Query into
 * the JSON body alongside baseQuery's fields, and the reply's data becomes a RecordResult.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.RecordResult;

public class AddDietRecordRequest extends ApiRequest<AddDietRecordRequest.Query> {

    public static class Query {
        public int type;
        public long record_time;
        public String food;
        public String calories;
        /**
         * URLs of uploaded photos.
         */
        public String[] img;

        /**
         * calories and img stay null unless the caller assigns them after construction.
         */
        public Query(int type, long record_time, String food) {
            this.type = type;
            this.record_time = record_time;
            this.food = food;
        }
    }

    @Override
    public String path() {
        return ApiPaths.DIET_RECORD;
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
