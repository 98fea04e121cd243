/*
 * Handles the group-detail reply for the invite screen. On success it stores the group info in the
 * shared GroupInfoManager, adds each doctor and assistant uid to the activity's checkedUids, and
 * sends handler message 1. An error code or missing data sends message 2 instead.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupInfoData.GroupInfo;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

class GroupInviteInfoResponseListener implements BaseResponseListener {
	
	final GroupInviteActivity activity;
	GroupInviteInfoResponseListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData request, int code, String message, BaseResponse response) {
		if(code == 0 && response.data != null) {
			GroupInfoManager.getInstance().updateGroupInfo(activity.groupId, (GroupInfo) response.data);
			// Either list may be null, in which case it adds no uids. The cast to GroupInfo
			// assumes this listener is only attached to the group-detail request.
			if(((GroupInfo) response.data).doctor_list != null) {
				for(UserInfoDataItem item : ((GroupInfo) response.data).doctor_list) {
					activity.checkedUids.add(item.uid);
				}
			}
			if(((GroupInfo) response.data).assistant_list != null) {
				for(UserInfoDataItem item : ((GroupInfo) response.data).assistant_list) {
					activity.checkedUids.add(item.uid);
				}
			}
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
