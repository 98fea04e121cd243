/*
 * Receives the discovery reply. Status 0 casts the payload to GetDiscoveryData, stores its
 * recommend_list on the fragment and posts message 1. Any other status posts 2 and leaves
 * previously stored groups untouched. The views are updated later by the fragment's handler.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetDiscoveryData;

class DiscoveryResponseListener implements BaseRequest.BaseResponseListener {
    final DiscoveryFragment fragment;

    DiscoveryResponseListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int statusCode, String statusMsg, BaseResponse response) {
        if(statusCode == 0) {
            GetDiscoveryData data = (GetDiscoveryData)response.data;
            fragment.recommendGroups = data.recommend_list;
            fragment.handler.sendEmptyMessage(1);
        } else {
            fragment.handler.sendEmptyMessage(2);
        }

    }
}
