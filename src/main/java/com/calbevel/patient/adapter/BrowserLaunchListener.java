package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.activity.BrowserActivity;

/**
 * Keeps seven strings from when it was bound and passes them unchanged, in order, to
 * BrowserActivity.startArticle.
 */
class BrowserLaunchListener implements View.OnClickListener {
    final String browserArg1;
    final String browserArg2;
    final String browserArg3;
    final String browserArg4;
    final String browserArg5;
    final String browserArg6;
    final String browserArg7;
    final ChatAdapter owner;

    BrowserLaunchListener(ChatAdapter adapter, String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
        super();
        this.owner = adapter;
        this.browserArg1 = p1;
        this.browserArg2 = p2;
        this.browserArg3 = p3;
        this.browserArg4 = p4;
        this.browserArg5 = p5;
        this.browserArg6 = p6;
        this.browserArg7 = p7;
    }

    @Override
    public void onClick(View view) {
        // The order must match startArticle's parameters. All of them are strings, so swapping two
        // still compiles.
        BrowserActivity.startArticle(this.owner.context, this.browserArg1, this.browserArg2, this.browserArg3, this.browserArg4, this.browserArg5, this.browserArg6, this.browserArg7);
    }
}
