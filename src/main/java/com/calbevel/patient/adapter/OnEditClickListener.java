/*
 * Callback through which MyDoctorListAdapter reports a request to edit a doctor.
 */
package com.calbevel.patient.adapter;

import com.calbevel.patient.net.data.GetMyDoctorListData;

public interface OnEditClickListener {
		void onEdit(GetMyDoctorListData.DoctorItemData data);
}
