/*
 * Handles the server reply to a profile update sent from CompletePersonalInfoActivity. On success
 * it applies the sent UpdateAccountInfoData to AccountManager's cached account, saves it, and
 * posts CompleteInfoSuccessRunnable. On failure it posts CompleteInfoFailRunnable. Both steps run
 * on the UI thread.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.UpdateAccountInfoData;

class CompleteInfoUpdateResponseListener implements BaseResponseListener {

    final CompletePersonalInfoActivity activity;
    final UpdateAccountInfoData data;

    CompleteInfoUpdateResponseListener(CompletePersonalInfoActivity activity, UpdateAccountInfoData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {
        // Only a reply that arrives while submitting is true is handled. Clearing the flag here,
        // or in CompleteInfoCancelListener on cancel, makes later replies be ignored.
        if (activity.submitting) {
            activity.submitting = false;
            if (errorCode == 0) {
                // 更新本地缓存的用户数据
                AccountManager.getInstance().applyUpdate(data);
                // Saved before the success runnable is posted, so its reload from AccountManager
                // sees the new values.
                AccountManager.getInstance().saveAccountInfo();

                // 处理结果显示
                activity.runOnUiThread(new CompleteInfoSuccessRunnable(this));
            } else {
                activity.runOnUiThread(new CompleteInfoFailRunnable(this));
            }
        }
    }
}
