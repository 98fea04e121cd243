/*
 * Opens AccountInfoActivity for a tapped doctor in the my-doctors list, passing the doctor's uid
 * as a long extra under intent.account.uid.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.net.data.GetMyDoctorListData;

class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorListFragment fragment;

    DoctorItemClickListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's coupon header is row 0, so rows are read through the list, not the adapter.
        GetMyDoctorListData.DoctorItemData item = (GetMyDoctorListData.DoctorItemData)parent.getItemAtPosition(position);
        // Rows without a doctor item, such as the header, come back null, and clicks on them are
        // ignored.
        if (item == null) {
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), AccountInfoActivity.class);

        try {
            // The uid is a string in the list data but is sent as a long. A non-numeric uid is
            // caught, and no screen opens.
            intent.putExtra("intent.account.uid", Long.parseLong(item.uid));
            this.fragment.getActivity().startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }
}
