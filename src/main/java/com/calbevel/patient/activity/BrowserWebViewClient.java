/*
 * WebView client for the browser activity. It sets the title to the loading string whenever a page
 * starts, and logs every link navigation before routing it through activity.loadUrl.
 */
package com.calbevel.patient.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbevel.common.Logger;
import com.calbevel.patient.R;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.setTitle(R.string.web_loading);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(activity.mTag, "url = " + url);
        activity.loadUrl(url);
        // Returning true tells WebView the navigation has been handled, so the page is loaded only
        // through activity.loadUrl.
        return true;
    }
}
