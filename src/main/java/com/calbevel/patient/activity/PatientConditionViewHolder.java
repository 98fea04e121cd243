/*
 * Caches the text view of a patient condition row for view recycling.
 */
package com.calbevel.patient.activity;

import android.widget.TextView;

class PatientConditionViewHolder {
	
	final PatientConditionAdapter adapter;
	
	PatientConditionViewHolder(PatientConditionAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView text;

}
