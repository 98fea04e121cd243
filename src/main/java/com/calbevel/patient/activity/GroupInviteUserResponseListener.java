/*
 * Loads the candidate users for the invite screen into memberList, one page at a time. When a page
 * is not empty and the server reports more, it counts the page, turns the request into a cursor
 * from the last user's time and uid, and sends handler message 5. It does not fetch the next page
 * itself. The last page sends message 7, and an error code sends message 6.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

class GroupInviteUserResponseListener implements BaseResponseListener {
	
	final GroupInviteActivity activity;
	GroupInviteUserResponseListener(GroupInviteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseRequestData request, int code, String message, BaseResponse response) {
		if(code == 0) {
			if(((UserInfoData) response.data).hasnext != 0 && ((UserInfoData) response.data).user_list != null && ((UserInfoData) response.data).user_list.length != 0) {
				String puid = null;
				long time = 0;
				// The last item's time and uid remain after the loop and mark where the next page
				// starts.
				for(UserInfoDataItem item : ((UserInfoData) response.data).user_list) {
					activity.memberList.add(item);
					time = item.time;
					puid = item.uid;
				}
				// page on from the last received user
				synchronized(activity) {
					activity.totalPage++;
					activity.userInfoListData = (GetUserInfoListData)request;
					activity.userInfoListData.page_flag = 2;
					activity.userInfoListData.page_time = time;
					// A non-numeric uid leaves page_id unchanged, so the next page would start
					// from the old id with the new time.
					try {
		    			activity.userInfoListData.page_id = Long.parseLong(puid);
		    		} catch (NumberFormatException e) {
		    			e.printStackTrace();
		    		}
				}
				activity.handler.sendEmptyMessage(5);
			} else {
				if(((UserInfoData) response.data).user_list != null) {
					for(UserInfoDataItem item : ((UserInfoData) response.data).user_list) {
						activity.memberList.add(item);
					}
				}
				activity.handler.sendEmptyMessage(7);
			}
		} else {
			activity.handler.sendEmptyMessage(6);
		}
	}

}
