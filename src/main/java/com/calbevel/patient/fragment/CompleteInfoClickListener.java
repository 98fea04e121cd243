/*
 * Click handler for the doctor list's finish-info button. It opens CompletePersonalInfoActivity
 * and sets the transition animations for that launch.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.patient.activity.CompletePersonalInfoActivity;

class CompleteInfoClickListener implements View.OnClickListener {
    final DoctorListFragment fragment;

    CompleteInfoClickListener(DoctorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), CompletePersonalInfoActivity.class));
        // overridePendingTransition only affects the activity launch that was just requested, so
        // it has to come after startActivity.
        this.fragment.getActivity().overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
