/*
 * Collects the uids of everyone already in the group into the invite screen's checkedUids, one
 * page at a time. While the server reports more pages and the current page is not empty, it reuses
 * the request as a cursor from the last uid and time and fetches the next page itself. Once the
 * list ends it sends handler message 4. An error code sends message 3.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupMemberListData;
import com.calbevel.patient.net.data.GetGroupMemberListData.GroupMemberListData;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;

class GroupInviteMemberResponseListener implements BaseResponseListener {
	
	final GroupInviteActivity activity;
	GroupInviteMemberResponseListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseRequestData request, int code, String message, BaseResponse response) {
		if(code == 0) {
			if(((GroupMemberListData) response.data).hasnext != 0 && ((GroupMemberListData) response.data).user_list != null && ((GroupMemberListData) response.data).user_list.length != 0) {
				String puid = null;
				long time = 0;
				// After the loop, time and puid hold the last item's values, and these become the
				// next page's cursor.
				for(UserInfoDataItem item : ((GroupMemberListData) response.data).user_list) {
					activity.checkedUids.add(item.uid);
					time = item.time;
					puid = item.uid;
				}
				// page on from the last received member
				synchronized(activity) {
					// The answered request object is shared as activity.memberListData, so its
					// cursor fields are changed while holding the activity's monitor.
					activity.memberListData = (GetGroupMemberListData)request;
					activity.memberListData.page_flag = 2;
					// A non-numeric uid leaves page_id at its previous value, and the next page is
					// still requested.
					try {
		    			activity.memberListData.page_id = Long.parseLong(puid);
		    		} catch (NumberFormatException e) {
		    			e.printStackTrace();
		    		}
		    		activity.memberListData.page_time = time;
				}
				activity.request.doGetMore(activity.memberListData);
			} else {
				// A last page still has its uids added before completion is signaled. This
				// includes a page that is empty while hasnext is set.
				if(((GroupMemberListData) response.data).user_list != null) {
					for(UserInfoDataItem item : ((GroupMemberListData) response.data).user_list) {
						activity.checkedUids.add(item.uid);
					}
				}
				activity.handler.sendEmptyMessage(4);
			}
		} else {
			activity.handler.sendEmptyMessage(3);
		}
	}

}
