/*
 * Receives the result of placing an order for BillActivity, hiding the loading view in every case.
 * A non-null result stores the order id and shows the pay fragment, while a null result or a
 * failure shows an error popup. Error code 202 is the one failure that still opens the pay
 * fragment, without storing a new order id.
 */
package com.calbevel.patient.activity;

import com.calbevel.net.ResultCallback;
import com.calbevel.net.result.OrderResult;
import com.calbevel.patient.R;

class BillOrderCallback implements ResultCallback {

    final BillActivity activity;

    BillOrderCallback(BillActivity activity) {
        this.activity = activity;
    }

    public void onOrderResult(OrderResult result) {
        activity.hideLoading();
        if (null != result) {
            activity.orderId = result.order_id;
            activity.showPayFragment();
        } else {
            String mess = activity.getString(R.string.place_bill_fail);
            activity.showErrorPopup(mess);
        }
    }

    @Override
    public void onFailure(int errcode, String errmsg) {
        activity.hideLoading();
        if (202 == errcode) {
            activity.showPayFragment();
        } else {
            activity.showErrorPopup(errmsg);
        }
    }

    @Override
    public void onSuccess(Object result) {
        this.onOrderResult((OrderResult) result);
    }

}
