/*
 * Opens the consult-service description screen for one doctor when the row's action button is
 * clicked. The doctor's uid is passed as a string for both arguments.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.net.data.GetMyDoctorListData;

class DoctorItemClickListener implements View.OnClickListener {

	final GetMyDoctorListData.DoctorItemData doctor;
	final MyDoctorListAdapter adapter;
	
	DoctorItemClickListener(MyDoctorListAdapter adapter, GetMyDoctorListData.DoctorItemData doctor) {
		this.adapter = adapter;
		this.doctor = doctor;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on a disabled view are ignored, so a button turned off by its row does not start
		// the activity.
		if (v.isEnabled()) {
			ConsultServiceDespActivity.start(adapter.context, "" + doctor.uid, "" + doctor.uid);
		}
	}
}
