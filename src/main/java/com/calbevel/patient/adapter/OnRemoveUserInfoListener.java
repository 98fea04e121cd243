/*
 * Callback through which EditUserInfoAdapter reports a row's position and item to remove.
 */
package com.calbevel.patient.adapter;

import com.calbevel.patient.net.data.GetUserInfoListData;

public interface OnRemoveUserInfoListener {
		void onRemove(int pos, GetUserInfoListData.UserInfoDataItem item);
}
