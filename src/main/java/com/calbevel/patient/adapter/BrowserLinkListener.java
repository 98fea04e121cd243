/*
 * Opens BrowserActivity for a link clicked inside chat text, passing the clicked url in the intent
 * under the "browser.url" key.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.BrowserActivity;
import com.calbevel.widget.OnLinkClickListener;

class BrowserLinkListener implements OnLinkClickListener {
    final ChatAdapter owner;

    BrowserLinkListener(ChatAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public void onLinkClick(View view, String url) {
        // The url comes from each click rather than from a field, so one instance can serve every
        // link.
        Intent i = new Intent();
        i.putExtra("browser.url", url);
        i.setClass(this.owner.context, BrowserActivity.class);
        this.owner.context.startActivity(i);
    }
}
