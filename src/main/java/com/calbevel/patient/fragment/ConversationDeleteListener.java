/*
 * Dialog item handler that ConversationLongClickListener builds for one conversation. Whichever
 * item is tapped, it deletes that conversation from EMChatManager by user name, then removes the
 * row at the saved position from SessionListFragment's adapter.
 */
package com.calbevel.patient.fragment;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

class ConversationDeleteListener implements DialogInterface.OnClickListener {

    final ConversationLongClickListener listener;

    final EMConversation conversation;

    final int position;

    ConversationDeleteListener(ConversationLongClickListener conversationlongclicklistener, EMConversation emconversation, int i) {
        listener = conversationlongclicklistener;
        conversation = emconversation;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
        listener.fragment.adapter.removeItem(position);
    }

}
