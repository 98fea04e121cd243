/*
 * Handles the reply to a request made by DeleteConfirmListener. On success it sends message 1,
 * carrying that listener's doctor, to the fragment's handler; on any error it shows message 2 with
 * the server's description.
 */
package com.calbevel.patient.fragment;

import android.os.Message;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

class DataResponseListener implements BaseRequest.BaseResponseListener {
    final DeleteConfirmListener owner;

    DataResponseListener(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseRequestData request, int error, String desc, BaseResponse response) {
        if (error == 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = owner.doctor;
            owner.fragment.handler.sendMessage(msg);
        } else {
            owner.fragment.handler.showMessage(2, desc);
        }
    }
}
