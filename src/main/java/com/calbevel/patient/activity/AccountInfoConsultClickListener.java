/*
 * Opens the consult service description screen for the owning AccountInfoActivity's account,
 * passing its uid, converted to a string, as both arguments.
 */
package com.calbevel.patient.activity;

import android.view.View;

class AccountInfoConsultClickListener implements View.OnClickListener {
    final AccountInfoActivity activity;

    AccountInfoConsultClickListener(AccountInfoActivity accountInfoActivity) {
        this.activity = accountInfoActivity;
    }

    @Override
    public void onClick(View view) {
        ConsultServiceDespActivity.start(this.activity, String.valueOf(this.activity.uid), String.valueOf(this.activity.uid));
    }
}
