/*
 * Caches the child views of one consult-history row so ConsultHistoryAdapter can rebind a recycled
 * view without looking each child up again.
 */
package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConsultHistoryViewHolder {
	final ConsultHistoryAdapter adapter;
	public TextView timeText;
	public TextView infoText;
	public TextView nameText;
	public TextView titleText;
	public TextView doctorInfoText;
	public ImageView headImage;
	public TextView evaluateText;
	public View verifiedView;
	
	ConsultHistoryViewHolder(ConsultHistoryAdapter ada) {
		adapter = ada;
	}
}
