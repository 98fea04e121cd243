/*
 * Keeps the icon, mask, overlay text and price views of one consult-service row for
 * ConsultServiceAdapter to reuse.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultServiceViewHolder {

	final ConsultServiceAdapter adapter;
	
	public ImageView imageView;
	public ImageView maskView;
	public TextView textView;
	public TextView priceText;
	
	ConsultServiceViewHolder(ConsultServiceAdapter adp) {
		adapter = adp;
	}
}
