/*
 * Receives a batch user-info response on the network callback and hands it to the cache's handler:
 * a success task when error is 0, and a failure task otherwise. It keeps the set of uids this
 * request covered so that either task can clear their loading marks.
 */
package com.calbevel.patient.chat;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;

import java.util.HashSet;

class UserInfoResponseListener implements BaseRequest.BaseResponseListener {

    final UserInfoCache manager;

    final HashSet pendingUids;

    UserInfoResponseListener(UserInfoCache manager, HashSet pendingUids) {
        this.manager = manager;
        this.pendingUids = pendingUids;
    }

    @Override
    public void onResponse(BaseRequestData request, int error, String errmsg, BaseResponse response) {
        if (error == 0) {
            manager.handler.post(new UserInfoSuccessTask(this, response));
        } else {
            manager.handler.post(new UserInfoFailureTask(this));
        }
    }
}
