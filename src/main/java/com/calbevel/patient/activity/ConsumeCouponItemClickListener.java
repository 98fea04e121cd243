/*
 * Opens the consult service description for the doctor in the tapped list row. A row whose item is
 * null is ignored.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.net.data.GetMyDoctorListData;

class ConsumeCouponItemClickListener implements AdapterView.OnItemClickListener {

    final ConsumeCouponActivity activity;

    ConsumeCouponItemClickListener(ConsumeCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetMyDoctorListData.DoctorItemData data = (GetMyDoctorListData.DoctorItemData)parent.getItemAtPosition(position);
        if (data == null) {
            return;
        }
        // The doctor's uid, as a decimal string, is passed as both string arguments, e.g. uid 42
        // gives "42" and "42".
        ConsultServiceDespActivity.start(activity, String.valueOf(data.uid),
                String.valueOf(data.uid));
    }
}
