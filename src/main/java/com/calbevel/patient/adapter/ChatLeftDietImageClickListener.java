/*
 * Opens a full-screen image viewer for one diet image URL when a chat item is clicked.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.activity.ImageViewActivity;

class ChatLeftDietImageClickListener implements View.OnClickListener {
    final String imageUrl;
    final ChatAdapter owner;

    ChatLeftDietImageClickListener(ChatAdapter chatAdapter, String str) {
        this.owner = chatAdapter;
        this.imageUrl = str;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the adapter's context to be an Activity, otherwise a
        // ClassCastException is thrown.
        ImageViewActivity.startWithImage((Activity) this.owner.context, this.imageUrl);
    }
}
