/*
 * Shows a fixed screen whose title depends on the user-type extra: 0 gives the patient-invite
 * title and 1 the doctor-invite title.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBackTitle;

public class InviteNoAssignNum extends AppActivity{
	private int userType = 0;
	
	private void initTitleBar() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.invite_no_assginnum_title);
        title.setLeftText(R.string.back);
        // Any user type other than 0 or 1 leaves the center text unset.
        if(userType == 0){
        	title.setCenterText(R.string.invite_patient);
        }else if(userType == 1){
        	title.setCenterText(R.string.invite_doctor);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.tag = "InviteNoAssignNum";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_no_assignnum);
		// The user type must be read before initTitleBar, because the title depends on it.
		this.userType = getIntent().getIntExtra("intent.invite.usertype", 0);
		initTitleBar();
	}
}
