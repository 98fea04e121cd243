/*
 * Passes the coupon request result to AddCouponsActivity's handler: message 1 with the response
 * data as its object, or message 2 with the error text when the code is nonzero or the data is
 * null.
 */
package com.calbevel.patient.activity;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class CouponResponseListener implements BaseResponseListener {

    final AddCouponsActivity activity;

    CouponResponseListener(AddCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData data, int errcode, String errmsg,
                           BaseResponse obj) {
        if (errcode == 0 && null != obj.data) {
            // obtainMessage takes a Message from the handler's pool with its target already set to
            // that handler.
            Message message = activity.handler.obtainMessage();
            message.what = 1;
            message.obj = obj.data;
            activity.handler.sendMessage(message);
        } else {
            activity.handler.showMessage(2, errmsg);
        }
    }

}
