/*
 * Handles the recommended-doctor reply for DoctorListFragment. On success it copies every returned
 * user into a list, updates UserInfoCache with the full list, stores at most the first three in
 * ItemsStore and sends message 3. On error or with no data it shows message 4 with the
 * description.
 */
package com.calbevel.patient.fragment;

import com.calbevel.patient.chat.ItemsStore;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetRecommendDoctorData;
import com.calbevel.patient.net.data.GetUserInfoListData;

import java.util.ArrayList;

class RecommendDoctorResponseListener implements BaseRequest.BaseResponseListener {
    final DoctorListFragment owner;

    RecommendDoctorResponseListener(DoctorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(BaseRequestData request, int error, String desc, BaseResponse response) {
        if (error == 0 && response.data != null) {
            ArrayList<GetUserInfoListData.UserInfoDataItem> items = new ArrayList<GetUserInfoListData.UserInfoDataItem>();
            GetRecommendDoctorData.RecommendDoctorData data = (GetRecommendDoctorData.RecommendDoctorData) response.data;
            for (GetUserInfoListData.UserInfoDataItem item : data.user_list) {
                items.add(item);
            }
            UserInfoCache.getInstance().updateUserInfoList(items);
            // The subList view is copied into a new list. For example, 5 doctors store entries 0
            // to 2, and 2 doctors store both.
            ItemsStore.getInstance().setItems(new ArrayList<>(items.subList(0, Math.min(3, items.size()))));
            owner.handler.sendEmptyMessage(3);
        } else {
            owner.handler.showMessage(4, desc);
        }
    }
}
