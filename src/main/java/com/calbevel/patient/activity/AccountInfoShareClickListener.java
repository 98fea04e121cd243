/*
 * Forwards a click on whatever view it is attached to into the account info activity's share
 * routine, keeping no state of its own.
 */
package com.calbevel.patient.activity;

import android.view.View;

class AccountInfoShareClickListener implements View.OnClickListener {

    final AccountInfoActivity activity;
    
    AccountInfoShareClickListener(AccountInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.shareAccountInfo();
    }

}
