/*
 * Accumulates the user's groups into the activity's groupList, one page at a time. On a non-empty
 * page with more to come, it counts the page, builds a request for the user's uid whose cursor is
 * the last group's time and id, and sends handler message 1. The final page sends message 3, and
 * an error code sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetGroupListData.GroupDataItem;
import com.calbevel.patient.net.data.GetGroupListData.GroupListData;

class GroupListResponseListener implements BaseResponseListener {
	
	final GroupListActivity activity;
	GroupListResponseListener(GroupListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseRequestData request, int code, String message, BaseResponse response) {
		if(code == 0) {
			if(((GroupListData) response.data).hasnext != 0 && ((GroupListData) response.data).group_list != null && ((GroupListData) response.data).group_list.length != 0) {
				String puid = null;
				long time = 0;
				// After the loop, time and puid hold the last group's values, which start the next
				// page.
				for(GroupDataItem item : ((GroupListData) response.data).group_list) {
					activity.groupList.add(item);
					time = item.time;
					puid = item.group_id;
				}
				// page on from the last received group
				synchronized(activity) {
					activity.totalPage++;
					// This listener builds a new request object rather than reusing the answered
					// one, as the member listeners do. The new request carries the user id and the
					// cursor fields set below.
					activity.listData = new GetGroupListData(String.valueOf(activity.userUid));
					activity.listData.page_flag = 2;
					// A non-numeric group id leaves page_id as the new request had it, while
					// page_time is still set.
					try {
						activity.listData.page_id = Long.parseLong(puid);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					activity.listData.page_time = time;
				}
				activity.handler.sendEmptyMessage(1);
			} else {
				// The final page, or an empty one, is still appended before completion is
				// signaled.
				if(((GroupListData) response.data).group_list != null) {
					for(GroupDataItem item : ((GroupListData) response.data).group_list) {
						activity.groupList.add(item);
					}
				}
				activity.handler.sendEmptyMessage(3);
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
