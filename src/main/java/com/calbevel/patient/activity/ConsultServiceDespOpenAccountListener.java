/*
 * Opens AccountInfoActivity for the consult's account, with consultUid passed as a long extra. A
 * uid that does not parse as a number makes the click do nothing.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

class ConsultServiceDespOpenAccountListener implements View.OnClickListener {

    final ConsultServiceDespActivity activity;

    ConsultServiceDespOpenAccountListener(ConsultServiceDespActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null consultUid also throws NumberFormatException and is ignored the same way.
            long uid = Long.parseLong(activity.consultUid);
            Intent intent = new Intent(activity, AccountInfoActivity.class);
            intent.putExtra("intent.account.uid", uid);
            activity.startActivity(intent);
        } catch (NumberFormatException e) {
            // do nothing
        }
    }
}
