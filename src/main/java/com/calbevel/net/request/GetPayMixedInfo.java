/*
 * Fetches with GET what one order costs and how it can be paid: wallet balance, coupons and cash
 * channels. The reply is read into PayMixedInfoResult, which also reports a still-pending earlier
 * payment.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.PayMixedInfoResult;

public class GetPayMixedInfo extends ApiRequest<GetPayMixedInfo.Query> {

    /**
     * Unlike GetOrderState's query, this one takes the order id through its constructor.
     */
    public static class Query {
        public String order_id;

        public Query(String order_id) {
            this.order_id = order_id;
        }
    }

    @Override
    public String path() {
        return ApiPaths.PAY_INFO;
    }

    @Override
    public Class getResultClass() {
        return PayMixedInfoResult.class;
    }

    @Override
    public int method() {
        return Request.Method.GET;
    }
}
