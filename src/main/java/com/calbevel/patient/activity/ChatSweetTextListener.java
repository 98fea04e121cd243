/*
 * Reacts when a chat bubble background is selected; views other than SweetText are ignored.
 */
package com.calbevel.patient.activity;

import android.graphics.Rect;
import android.view.View;

import com.calbevel.patient.adapter.ChatBgCallback;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.SweetText;

class ChatSweetTextListener implements ChatBgCallback {
    final ChatActivity activity;

    ChatSweetTextListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatBgSelected(View selectedView, ChatBgLayout bgLayout) {
        if (selectedView instanceof SweetText) {
            Rect rectView = new Rect();
            selectedView.getGlobalVisibleRect(rectView);

            Rect chatRect = new Rect();
            activity.chatList.getGlobalVisibleRect(chatRect);

            final String text = ((SweetText) selectedView).getText().toString();

            // The bubble's and the list's visible rectangles, both in window coordinates, are
            // passed with the text so showPopup can position the popup against both.
            activity.showPopup(bgLayout, rectView, chatRect, text);
        }
    }
}
