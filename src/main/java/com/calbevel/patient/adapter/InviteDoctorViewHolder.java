/*
 * Caches the avatar, name, title, hospital line, résumé, check icon and coupon views of one
 * invite-doctor row.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class InviteDoctorViewHolder {

	final InviteDoctorAdapter adapter;
	
	public TextView nameText;
	public TextView titleText;
	public TextView contractText;
	public TextView briefText;
	public ImageView headImage;
	public ImageView checkIcon;
	
	public TextView couponText;
	public View couponLayout;
	
	InviteDoctorViewHolder(InviteDoctorAdapter ada) {
		adapter = ada;
	}
}
