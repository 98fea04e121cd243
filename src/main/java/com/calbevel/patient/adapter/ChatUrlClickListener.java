/*
 * Link-click handler that opens the clicked URL in the in-app BrowserActivity, passing it under
 * the browser.url extra and starting it from the ChatAdapter's context.
 */
package com.calbevel.patient.adapter;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.BrowserActivity;

class ChatUrlClickListener implements com.calbevel.widget.OnLinkClickListener
{
    final ChatAdapter adapter;

    ChatUrlClickListener(ChatAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onLinkClick(View v, String url)
    {
        Intent intent = new Intent();
        intent.putExtra("browser.url", url);
        intent.setClass(adapter.context, BrowserActivity.class);

        adapter.context.startActivity(intent);
    }
}
