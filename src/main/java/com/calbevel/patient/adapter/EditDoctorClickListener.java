/*
 * Forwards a click on a doctor row's edit button to the adapter's OnEditClickListener, passing the
 * doctor bound when the row was drawn.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.net.data.GetMyDoctorListData;

class EditDoctorClickListener implements View.OnClickListener {

	final GetMyDoctorListData.DoctorItemData doctor;
	final MyDoctorListAdapter adapter;
	
	EditDoctorClickListener(MyDoctorListAdapter adp, GetMyDoctorListData.DoctorItemData data) {
		adapter = adp;
		doctor = data;
	}
	
	@Override
	public void onClick(View arg0) {
		
		// Reads editListener at click time; MyDoctorListAdapter attaches this listener only while
		// that field is non-null.
		adapter.editListener.onEdit(doctor);
	}
}
