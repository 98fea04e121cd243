/*
 * Places an order for a doctor's service with POST and reads the new order_id into OrderResult.
 * GetPayMixedInfo, PayOrderRequest and GetOrderState each take an order id of this kind.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.OrderResult;

public class PlaceOrderRequest extends ApiRequest<PlaceOrderRequest.Query> {

    public static class Query {
        public String service_id;
        public String doctor_uid;
        /**
         * The patient's description of the condition.
         */
        public String condition_desp;

        /**
         * All three values are set here; none is checked for null or emptiness.
         */
        public Query(String service_id, String doctor_uid, String condition_desp) {
            this.service_id = service_id;
            this.doctor_uid = doctor_uid;
            this.condition_desp = condition_desp;
        }
    }

    @Override
    public String path() {
        return ApiPaths.ORDER;
    }

    @Override
    public Class getResultClass() {
        return OrderResult.class;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }
}
