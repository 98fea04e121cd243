/*
 * Caches a medicine row's name, format and cycle text views so recycled rows skip findViewById.
 */
package com.calbevel.patient.activity;

import android.widget.TextView;

class MedicineSolutionViewHolder {
	
	final MedicineSolutionAdapter adapter;
	
	MedicineSolutionViewHolder(MedicineSolutionAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView name;
	public TextView format;
	public TextView cycle;
}
