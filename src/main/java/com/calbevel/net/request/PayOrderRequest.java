/*
 * Pays an order with POST, splitting the amount between cash, wallet and coupons. The reply,
 * PayOrderResult, holds the charge for the cash part, or null when no cash is left to pay.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.PayOrderResult;

public class PayOrderRequest extends ApiRequest<PayOrderRequest.Query> {

    /**
     * Has no constructor, so every field is set directly. Fields left unset stay null or 0.
     */
    public static class Query {
        public String order_id;
        public double cash_amount;
        /**
         * Set only when cash_amount is above 0.
         */
        public String cash_channel;
        public double wallet_amount;
        /**
         * Codes of the coupons used, comma-separated.
         */
        public String pay_code;
    }

    @Override
    public String path() {
        return ApiPaths.PAY;
    }

    @Override
    public Class getResultClass() {
        return PayOrderResult.class;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }
}
