/*
 * Routes clicks on the doctor invite form. The title row opens a picker over the title choices
 * that writes into titleText, and the department row opens the department picker. Each picker gets
 * a dismiss listener that calls updateDoneButton when the picker closes.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.calbevel.patient.R;
import com.calbevel.patient.chat.PreferencesManager;

class InviteDoctorClickListener implements OnClickListener {
  
  final InviteDoctorActivity activity;
  
  InviteDoctorClickListener(InviteDoctorActivity activity){
    this.activity = activity;
  }

  public void onClick(View v) {
    // The choices are loaded from PreferencesManager on the first click and cached on the activity
    // for later clicks.
    if (activity.choices == null) {
      activity.choices = PreferencesManager.getInstance().getTitles();
    }
    if (v == activity.titleLayout) {
      // The current text of titleText is passed in as well, so the picker can start from the title
      // already shown.
      activity.showPicker(activity.getString(R.string.fill_doctor_info_title), activity.choices, activity.titleText,
          new InviteDoctorFillDismissListener(this), activity.titleText.getText().toString(), false, null);
    } else if (v == activity.departmentLayout) {
      activity.showDepartmentPicker(new InviteDoctorPickDismissListener(this));
    }
  }
}
