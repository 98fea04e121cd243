/*
 * Loads a group's member list into the member list screen's memberList, one page at a time. On a
 * non-empty page with more to come, it counts the page, reuses the answered request as a cursor
 * from the last member's uid and time, and sends handler message 1 so the activity can ask for
 * more. The final page sends message 3, and an error code sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetGroupMemberListData.GroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

class GroupMemberListResponseListener implements BaseResponseListener {
	
	final GroupMemberListActivity activity;
	GroupMemberListResponseListener(GroupMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData request, int code, String message, BaseResponse response) {
		if(code == 0) {
			if(((GroupMemberListData) response.data).hasnext != 0 && ((GroupMemberListData) response.data).user_list != null && ((GroupMemberListData) response.data).user_list.length != 0) {
				String puid = null;
				long time = 0;
				// Once the loop ends, time and puid hold the last member's values, which mark the
				// next page's start.
				for(UserInfoDataItem item : ((GroupMemberListData) response.data).user_list) {
					activity.memberList.add(item);
					time = item.time;
					puid = item.uid;
				}
				// page on from the last received member
				synchronized(activity) {
					// totalPage and the shared memberListData cursor change together while holding
					// the activity's monitor.
					activity.totalPage++;
					activity.memberListData = (GetGroupMemberListData)request;
					activity.memberListData.page_flag = 2;
					// A non-numeric uid leaves page_id at its previous value.
					try {
		    			activity.memberListData.page_id = Long.parseLong(puid);
		    		} catch (NumberFormatException e) {
		    			e.printStackTrace();
		    		}
		    		activity.memberListData.page_time = time;
				}
				activity.handler.sendEmptyMessage(1);
			} else {
				// A last page, or an empty page with hasnext set, still has its members appended
				// before message 3.
				if(((GroupMemberListData) response.data).user_list != null) {
					for(UserInfoDataItem item : ((GroupMemberListData) response.data).user_list) {
						activity.memberList.add(item);
					}
				}
				activity.handler.sendEmptyMessage(3);
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
