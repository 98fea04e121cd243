/*
 * Click handler bound to one EMMessage that reports a click on it to the ChatAdapter's event
 * listener; with no listener set, the click is ignored.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ChatMessageClickListener implements View.OnClickListener
{
    final ChatAdapter adapter;
    final EMMessage message;

    ChatMessageClickListener(ChatAdapter adapter, EMMessage message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.eventListener != null)
        {
            adapter.eventListener.onMessageClick(message);
        }
    }
}
