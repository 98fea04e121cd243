package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.widget.NumberTextView;

/**
 * Cached views of one conversation row. notifyView holds the unread badge; the three labels mark
 * group, official and doctor conversations.
 */
class ChatListViewHolder {

	final ChatListAdapter adapter;

	public ImageView headerView;
	public TextView timeView;
	public TextView msgView;
	public TextView titleView;
	public NumberTextView notifyView;
	public View officialLabel;
	public ImageView groupLabel;
	public TextView doctorTitleView;
	public ImageView doctorLabel;

	ChatListViewHolder(ChatListAdapter adp) {
		adapter = adp;
	}
}
