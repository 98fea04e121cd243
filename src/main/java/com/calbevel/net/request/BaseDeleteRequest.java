package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiRequest;

/**
 * Deletes one record by its server id. The reply carries no data.
 */
public abstract class BaseDeleteRequest extends ApiRequest<BaseDeleteRequest.Query> {

    public static class Query {
        public String record_id;

        public Query(String record_id) {
            this.record_id = record_id;
        }
    }

    @Override
    public Class getResultClass() {
        return Void.class;
    }

    @Override
    public int method() {
        return Request.Method.DELETE;
    }
}
