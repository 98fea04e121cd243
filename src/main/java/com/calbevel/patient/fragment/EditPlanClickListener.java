/*
 * Click handler for the empty view's add-plan button on the today screen; it opens the plan editor
 * on the fragment's activity with a null plan.
 */
package com.calbevel.patient.fragment;

import android.view.View;

import com.calbevel.patient.activity.EditMedicinePlanActivity;

class EditPlanClickListener implements View.OnClickListener {
    final MedicineTodayFragment fragment;

    EditPlanClickListener(MedicineTodayFragment medicineTodayFragment) {
        this.fragment = medicineTodayFragment;
    }

    @Override
    public void onClick(View view) {
        EditMedicinePlanActivity.launch(fragment.getActivity(), null);
    }
}
