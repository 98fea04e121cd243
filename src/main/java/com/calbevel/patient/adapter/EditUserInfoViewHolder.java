/*
 * Holds the remove icon and the user-info view of one editable row.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;

import com.calbevel.widget.ListUserInfoView;

class EditUserInfoViewHolder {

	final EditUserInfoAdapter adapter;
	public ImageView removeIcon;
	public ListUserInfoView userInfoView;
	
	EditUserInfoViewHolder(EditUserInfoAdapter adp) {
		adapter = adp;
	}
}
