/*
 * Shows user-info entries with a remove icon each, reporting removals to an
 * OnRemoveUserInfoListener given at construction.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.ListUserInfoView;

public class EditUserInfoAdapter extends BaseListAdapter {
	
	/**
	 * When null, no click handler is attached to the remove icons, so taps on them do nothing
	 * here.
	 */
	OnRemoveUserInfoListener listener = null;
	
	public EditUserInfoAdapter(Context ctx, OnRemoveUserInfoListener listener) {
		super(ctx);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		EditUserInfoViewHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.edit_user_item_view, null);
			holder = new EditUserInfoViewHolder(this);
			holder.removeIcon = (ImageView) view.findViewById(R.id.edit_remove_icon);
			holder.userInfoView = (ListUserInfoView) view.findViewById(R.id.edit_user_item);
			view.setTag(holder);
		}
		else {
			holder = (EditUserInfoViewHolder) view.getTag();
		}
		
		// On a recycled row the holder comes from the tag; if a view without one is passed in,
		// binding is skipped.
		if (holder != null) {
			GetUserInfoListData.UserInfoDataItem item = (GetUserInfoListData.UserInfoDataItem) getItem(position);
			if (listener != null) {
				// A fresh listener is set on every bind, carrying this row's position and item, so
				// a recycled icon reports the row it now shows.
				holder.removeIcon.setOnClickListener(new RemoveUserInfoClickListener(this, position, item));
			}
			holder.userInfoView.setData(item);
		}
		
		return view;
	}

}
