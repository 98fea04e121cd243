/*
 * Stores the service description reply on ConsultServiceDespActivity and chooses the handler
 * message from it. service_type 1 sends empty message 1, and any other type sends 2. An error or
 * missing data sends 2 with the error text through showMessage.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultDescriptionData;

class ConsultServiceDespResponseListener implements BaseResponseListener {

    final ConsultServiceDespActivity activity;

    ConsultServiceDespResponseListener(ConsultServiceDespActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {
        if (errorCode == 0 && response.data != null) {
            // Stored before any message is sent, so the handler finds consultDescription already
            // set when it handles 1 or 2.
            activity.consultDescription = (GetConsultDescriptionData.ConsultDescriptionData) response.data;
            if (activity.consultDescription.service_type == 1) {
                activity.handler.sendEmptyMessage(1);
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } else {
            activity.handler.showMessage(2, errorMessage);
        }
    }
}
