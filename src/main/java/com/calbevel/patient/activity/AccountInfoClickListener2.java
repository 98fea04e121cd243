package com.calbevel.patient.activity;

import android.view.View;

class AccountInfoClickListener2 implements View.OnClickListener {

    final AccountInfoActivity activity;
    
    AccountInfoClickListener2(AccountInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Only forwards the tap. Sharing is done in the activity.
        activity.shareAccountInfo();
    }

}
