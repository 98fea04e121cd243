/*
 * Handles the add-coupon reply started by QCodeCaptureHandler.submitCoupon and passes it to the
 * capture activity's resultHandler. Success sends message 1 carrying the response data; failure
 * shows message type 2 with the server text s.
 */
package com.calbevel.patient.activity;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class AddCouponResponseListener
    implements BaseRequest.BaseResponseListener
{

    final QCodeCaptureHandler captureHandler;

    AddCouponResponseListener(QCodeCaptureHandler qcodecapturehandler)
    {
        captureHandler = qcodecapturehandler;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        if(i == 0 && baseresponse.data != null)
        {
            // A message obtained from resultHandler is already targeted at that handler, so
            // sendMessage delivers the response data there as obj.
            Message message = captureHandler.activity.resultHandler.obtainMessage();
            message.what = 1;
            message.obj = baseresponse.data;
            captureHandler.activity.resultHandler.sendMessage(message);
            return;
        } else
        {
            captureHandler.activity.resultHandler.showMessage(2, s);
            return;
        }
    }
}
