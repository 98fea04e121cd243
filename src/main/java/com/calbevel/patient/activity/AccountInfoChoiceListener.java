/*
 * Handles a pick in the account info popup: position 0 acts on the blacklist state, position 1
 * shares the account info, and any other position does nothing.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.SMTApplication;
import com.calbevel.widget.popup.SourceSelectListener;

class AccountInfoChoiceListener implements SourceSelectListener {

    final AccountInfoActivity activity;

    AccountInfoChoiceListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int pos) {
        if (pos == 0) {
            // When blacklisted, the removal is posted to the application's work handler instead of
            // running inline.
            if (activity.inBlackList) {
                SMTApplication.getWorkHandler().post(new BlacklistRemoveRunnable(this));
            } else {
                activity.showIgnorePopup();
            }
        } else if (pos == 1) {
            activity.shareAccountInfo();
        }
    }

}
