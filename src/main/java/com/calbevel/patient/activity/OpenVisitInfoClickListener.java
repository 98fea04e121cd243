/*
 * Opens the visit info screen for the current chat, passing the conversation name from MsgUtil as
 * the session id extra. The name is read at click time, so it follows the activity's current
 * conversation.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.util.MsgUtil;

class OpenVisitInfoClickListener implements View.OnClickListener {
    final VisitHistoryChatActivity activity;

    OpenVisitInfoClickListener(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VisitInfoActivity.class);
        intent.putExtra("intent.session.id", MsgUtil.getConversationName(activity.conversation));
        activity.startActivity(intent);
    }
}
