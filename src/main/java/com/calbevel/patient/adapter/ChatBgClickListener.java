/*
 * Click handler that forwards the ChatBgLayout stored as the clicked view's tag to the
 * ChatAdapter's item listener, but only when a listener is set.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.widget.ChatBgLayout;

class ChatBgClickListener implements com.calbevel.widget.OnViewClickListener
{
    final ChatAdapter adapter;

    ChatBgClickListener(ChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.itemListener != null)
        {
            // A tag that is not a ChatBgLayout, or an exception thrown by the listener, is
            // swallowed, so the click simply does nothing.
            try
            {
                ChatBgLayout layout = (ChatBgLayout) v.getTag();
                adapter.itemListener.onChatBgSelected(v, layout);
            }
            catch (Exception ex)
            {
            }
        }
    }
}
