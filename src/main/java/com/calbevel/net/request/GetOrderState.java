/*
 * Asks with GET for one order's state by order_id. The reply is read into OrderState, where state
 * 3 means paid.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.OrderState;

public class GetOrderState extends ApiRequest<GetOrderState.Query> {

    /**
     * Has no constructor, so order_id is set on the field after the query is created.
     */
    public static class Query {
        public String order_id;
    }

    @Override
    public String path() {
        return ApiPaths.ORDER_STATE;
    }

    @Override
    public Class getResultClass() {
        return OrderState.class;
    }

    @Override
    public int method() {
        return Request.Method.GET;
    }
}
