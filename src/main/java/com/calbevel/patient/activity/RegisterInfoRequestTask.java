/*
 * Registration step run on the UI thread once the avatar upload has finished. It builds the
 * register request from the activity's account, password and verify code plus the nick name and
 * uploaded URL. It sends the request through ApiClient and passes it to the activity's addRequest.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.RegisterInfoData;

class RegisterInfoRequestTask implements Runnable {

    final RegisterInfoSubmitTask task;
    final String uploadedUrl;

    RegisterInfoRequestTask(RegisterInfoSubmitTask task, String url) {
        this.task = task;
        this.uploadedUrl = url;
    }

    @Override
    public void run() {
        RegisterInfoData reqData = new RegisterInfoData(task.activity.account, task.activity.pwd, task
                .activity.verifyCode, task.nickName,  uploadedUrl);
        BaseRequest request = ApiClient.getInstance().register(reqData, new RegisterInfoResponseListener
                (this));
        task.activity.addRequest(request);
    }
}
