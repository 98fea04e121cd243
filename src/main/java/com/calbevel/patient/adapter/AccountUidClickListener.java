/*
 * Opens AccountInfoActivity for one account on click, passing the stored uid in the intent under
 * the "intent.account.uid" key.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.AccountInfoActivity;

class AccountUidClickListener implements View.OnClickListener {
    final long accountUid;
    final ChatAdapter owner;

    /**
     * The uid is fixed when the listener is built, so each row needs its own instance.
     */
    AccountUidClickListener(ChatAdapter adapter, long j) {
        super();
        this.owner = adapter;
        this.accountUid = j;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(this.owner.context, AccountInfoActivity.class);
        i.putExtra("intent.account.uid", this.accountUid);
        this.owner.context.startActivity(i);
    }
}
