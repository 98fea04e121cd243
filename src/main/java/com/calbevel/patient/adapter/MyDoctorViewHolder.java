/*
 * Caches the text, avatar, action button, edit button, arrow and verified views of one my-doctor
 * row.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.widget.CommonBtn;

class MyDoctorViewHolder {
	final MyDoctorListAdapter adapter;
	public TextView nameText;
	public TextView titleText;
	public TextView contractText;
	public ImageView headImage;
	public CommonBtn actionButton;
	public View editButton;
	public View arrowIcon;
	public View verifiedIcon;
	
	MyDoctorViewHolder(MyDoctorListAdapter adp) {
		adapter = adp;
	}
}
