/*
 * Opens AccountInfoActivity from the chat adapter's context when a view is clicked, with no extras
 * on the intent.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.AccountInfoActivity;

class AccountInfoClickListener implements View.OnClickListener {
    final ChatAdapter owner;

    AccountInfoClickListener(ChatAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(this.owner.context, AccountInfoActivity.class);
        this.owner.context.startActivity(i);
    }
}
