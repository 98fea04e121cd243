/*
 * Runs on the UI thread once the avatar upload has finished. It saves the nick name locally and
 * refreshes account info. It then sends an update request with the uploaded head URL, the nick
 * name and the patient type.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.net.data.UpdateAccountInfoData;

class UpdateAccountInfoTask implements Runnable {

    final RegisterInfoUpdateTask task;

    final String url;

    UpdateAccountInfoTask(RegisterInfoUpdateTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        //save nick name
        AccountManager.getInstance().saveNickName(task.nickName);
        AccountManager.getInstance().refreshAccountInfo();

        UpdateAccountInfoData updateData = new UpdateAccountInfoData();
        // is_register is 1 while the activity's running flag is set, and 0 otherwise.
        updateData.is_register = task.activity.running ? 1 : 0;
        updateData.head = url;
        updateData.nick_name = task.nickName;
        updateData.patient_type = task.patientType;

        ApiClient.getInstance().updateUserInfo(updateData, new UpdateAccountInfoResponseListener(this, updateData));
    }
}
