/*
 * From the home screen, clears the account's reply count and then opens MessageListActivity with
 * intent.msg.type set to 1. Because the count is cleared first, it is already reset when the list
 * screen starts.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.calbevel.patient.chat.AccountManager;

class MessageListClickListener implements OnClickListener {
  
  final HomeActivity activity;
  
  MessageListClickListener(HomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AccountManager.getInstance().clearReplyCount();
    Intent intent = new Intent(activity, MessageListActivity.class);
    intent.putExtra("intent.msg.type", 1);
    activity.startActivity(intent);
  }
}
