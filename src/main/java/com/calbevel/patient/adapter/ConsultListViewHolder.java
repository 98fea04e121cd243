/*
 * Holds the child views of one consult-list row so ConsultListAdapter can rebind recycled views
 * without repeated lookups.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultListViewHolder {

	final ConsultListAdapter adapter;
	
	public TextView nameText;
	public TextView infoText;
	public TextView despText;
	public ImageView headImage;
	public TextView hintText;
	public TextView timeText;
	public TextView titleText;
	
	ConsultListViewHolder(ConsultListAdapter atp) {
		adapter = atp;
	}
}
