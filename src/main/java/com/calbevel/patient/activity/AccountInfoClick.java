/*
 * Click listener that sends any tap on its view to the account info activity's showSettingMenu,
 * whichever view was tapped.
 */
package com.calbevel.patient.activity;

import android.view.View;

class AccountInfoClick implements View.OnClickListener {

    final AccountInfoActivity activity;

    AccountInfoClick(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSettingMenu();
    }
}
