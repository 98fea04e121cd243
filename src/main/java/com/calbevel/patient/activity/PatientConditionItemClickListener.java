/*
 * Row taps on the patient condition list toggle that row's chosen state through the activity's
 * adapter, which then redraws the list.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

class PatientConditionItemClickListener implements AdapterView.OnItemClickListener {

	final PatientConditionActivity activity;

	PatientConditionItemClickListener(PatientConditionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.adapter.toggleChoose(position);
	}

}
