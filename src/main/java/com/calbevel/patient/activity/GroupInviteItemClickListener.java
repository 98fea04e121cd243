/*
 * Toggles a user's selection when a row of the invite list is tapped. It keeps the adapter's
 * selection, the strip of selected avatars and the inviteItems list in step, and updates the
 * confirm button's enabled state and count label.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetUserInfoListData.UserInfoDataItem;
import com.calbevel.widget.ToastUtil;

class GroupInviteItemClickListener implements AdapterView.OnItemClickListener {
	
	final GroupInviteActivity activity;
	GroupInviteItemClickListener(GroupInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps that arrive before the candidate list is loaded are ignored.
		if(activity.adapter == null) return;
		// -3: limit reached, -1: newly selected, -2: no change, else index of the deselected entry
		int success = activity.adapter.toggle(position, ((UserInfoDataItem) activity.adapter.getItem(position)).uid);
		// The confirm button follows the selection even when the toggle hit the limit and nothing
		// else changed.
		if(activity.adapter.hasSelected()) {
			activity.titleBar.setRightEnable(true);
		} else {
			activity.titleBar.setRightEnable(false);
		}
		if(success == -3) {
			ToastUtil.show(activity, activity.getString(R.string.invite_group_exceed_hint, activity.adapter.getMaxCount()), 0).show();
		} else {
			// selectedAdapter and inviteItems grow together, so the same index names the same user
			// in both. That is why a returned index can remove one entry from each. Users with
			// user_type 1 are listed by real name, all others by nick name.
			if(success == -1) {
				UserInfoDataItem item = (UserInfoDataItem) activity.adapter.getItem(position);
				activity.selectedAdapter.addItem(item.head);
				activity.inviteItems.add(new GroupInviteSelectedUser(activity, item.uid, item.user_type != 1 ? item.nick_name : item.real_name, -1));
			} else if(success != -2) {
				activity.selectedAdapter.removeItem(success);
				activity.inviteItems.remove(success);
			}
			// With no selections, the hint replaces the avatar strip.
			int count = activity.selectedAdapter.getCount();
			if(count == 0) {
				activity.selectedHint.setVisibility(View.VISIBLE);
				activity.selectedView.setVisibility(View.GONE);
			} else {
				activity.selectedHint.setVisibility(View.GONE);
				activity.selectedView.setVisibility(View.VISIBLE);
			}
			activity.titleBar.setRightText(activity.getString(R.string.invite_group_ok, count));
		}
	}

}
