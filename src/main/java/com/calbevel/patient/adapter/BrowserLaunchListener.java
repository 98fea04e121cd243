/*
 * Opens an article in BrowserActivity on click, using seven strings captured when the listener was
 * built.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.activity.BrowserActivity;

class BrowserLaunchListener implements View.OnClickListener {
    final String articleId;
    final String url;
    final String title;
    final String imageUrl;
    final String brief;
    final String uid;
    final String userName;
    final ChatAdapter owner;

    /**
     * The seven strings are stored in parameter order as article id, url, title, image url, brief,
     * uid and user name, and they are passed to startArticle in that same order, so swapping
     * arguments at the call site changes what the browser receives.
     */
    BrowserLaunchListener(ChatAdapter adapter, String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        super();
        this.owner = adapter;
        this.articleId = p1;
        this.url = p2;
        this.title = p3;
        this.imageUrl = p4;
        this.brief = p5;
        this.uid = p6;
        this.userName = p7;
    }

    @Override
    public void onClick(View view) {
        BrowserActivity.startArticle(this.owner.context, this.articleId, this.url, this.title, this.imageUrl, this.brief, this.uid, this.userName);
    }
}
