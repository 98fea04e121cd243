/*
 * Reacts to a chat bubble selection by showing a tip for text messages, handing the activity both
 * the bubble's on-screen frame and the list's frame so the tip can be placed against both.
 */
package com.calbevel.patient.activity;

import android.graphics.Rect;
import android.view.View;

import com.calbevel.patient.adapter.ChatBgCallback;
import com.calbevel.widget.ChatBgLayout;
import com.calbevel.widget.SweetText;

class ChatItemClickCallback implements ChatBgCallback {
    final VisitHistoryChatActivity activity;

    ChatItemClickCallback(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatBgSelected(View anchor, ChatBgLayout bgView) {
        // Only SweetText anchors carry text to show, so a selection on any other view is ignored.
        if (anchor instanceof SweetText) {
            Rect anchorFrame = new Rect();
            anchor.getGlobalVisibleRect(anchorFrame);

            Rect listViewFrame = new Rect();
            // Both rects are in global screen coordinates, so they can be compared directly.
            activity.listView.getGlobalVisibleRect(listViewFrame);

            activity.showTip(bgView, anchorFrame, listViewFrame, ((SweetText) anchor).getText().toString());
        }
    }
}
