/*
 * Receives the order-info response for BillStatusActivity and hands it to the activity's handler:
 * message 1 after storing the order info, or message 2 with the error text when the code is
 * nonzero or the data is null.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetOrderInfoData.OrderInfoListData;

/**
 * 获取订单信息回调
 *
 */
class BillStatusResponseListener implements BaseResponseListener {
    final BillStatusActivity activity;

    BillStatusResponseListener(BillStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData data, int errcode, String errmsg,
                           BaseResponse obj) {
        if (errcode == 0 && null != obj.data) {
            activity.orderInfo = (OrderInfoListData) obj.data;
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.showMessage(2, errmsg);
        }
    }
}
