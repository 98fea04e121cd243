/*
 * Shows a web page in a WebView under a custom title bar. The start helpers put the target URL and
 * a share flag in the Intent. onCreate inflates the layout, readIntent normalises the URL, then
 * the title bar and the WebView are built, and the WebView loads the URL. loadUrl and goBack keep
 * a history list of visited URLs next to the WebView's own back stack. The lifecycle hooks pause
 * and resume WebView timers and call the WebView's onPause and onResume through reflection.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.LoadingBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BrowserActivity extends AppActivity {
    String centerTitle;
    WebView webView;
    LoadingBar loadingBar;
    /**
     * Raw list of URL strings; loadUrl appends to it and goBack removes its last entry.
     */
    private ArrayList history = new ArrayList();
    private String url;
    private View titleBar;
    private boolean shareable = true;
    private boolean backButtonShown = false;
    private boolean showTitle = true;

    /**
     * Opens the fixed terms page with sharing turned off, so initTitleBar does not reveal or wire
     * the share button.
     */
    public static void startTermsPage(Context context) {
        Intent intent = new Intent();
        intent.putExtra("browser.url", "http://w2.clinic.example/static/patient_terms_privacy.html");
        intent.putExtra("browser.sharable", false);
        intent.setClass(context, BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets no sharable extra, so readIntent keeps sharing on by default; the article fields travel
     * as extras next to the URL.
     */
    public static void startArticle(Context context, String tid, String url, String title, String pic, String abstr, String uid, String name) {
        Intent intent = new Intent();
        intent.putExtra("browser.url", url);
        intent.putExtra("browser.article.title", title);
        intent.putExtra("browser.article.pic", pic);
        intent.putExtra("browser.article.abstract", abstr);
        intent.putExtra("browser.article.name", name);
        intent.putExtra("browser.article.uid", uid);
        intent.putExtra("browser.article.tid", tid);
        intent.setClass(context, BrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Empty titles are ignored, so the label and centerTitle keep their previous value.
     */
    final void setCenterTitle(String s) {
        if (!Util.isEmpty(s)) {
            ((TextView) findViewById(R.id.common_title_center_txt)).setText(s);
            centerTitle = s;
        }
    }

    // Calls a no-argument WebView method (e.g. onPause/onResume) via reflection
    private void invokeWebViewMethod(String name) {
        // Does nothing before the WebView exists. A missing method, an access failure or an
        // exception thrown inside the method, which arrives wrapped in InvocationTargetException,
        // is only printed and never rethrown.
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name, new Class[0]);
                method.invoke(webView, new Object[0]);
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Sharing defaults to true when the extra is absent.
            shareable = intent.getBooleanExtra("browser.sharable", true);
        }

        if (intent != null && intent.hasExtra("browser.url")) {
            url = intent.getStringExtra("browser.url");
            if (Util.isEmpty(url)) {
                url = "about:blank";
            } else {
                Logger.log(mTag, "mUrl=" + url);
                if (url.indexOf(58) == -1) {
                    url = "http://" + url;
                }
            }
        } else {
            url = "about:blank";
        }
    }

    /**
     * An entry is appended only if it differs, ignoring case, from the last one, so loading the
     * same URL twice in a row adds one entry. The progress bar is reset to 0 on every load.
     */
    final void loadUrl(String url) {
        if (history.size() == 0 || !((String) history.get(history.size() - 1)).equalsIgnoreCase(url)) {
            history.add(url);
        }
        webView.loadUrl(url);
        loadingBar.setProgress(0);
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.browser_title);
        TextView backBtn = (TextView) findViewById(R.id.common_title_left);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_back_2);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each drawable
        // first gets bounds of its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backBtn.setCompoundDrawables(drawable, null, null, null);
        backBtn.setOnClickListener(new BrowserBackClickListener(this));
        // The share button is revealed and wired only when readIntent left shareable true.
        if (shareable) {
            TextView shareBtn = (TextView) findViewById(R.id.common_title_right);
            shareBtn.setVisibility(View.VISIBLE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_share);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            shareBtn.setCompoundDrawables(null, null, drawable2, null);
            shareBtn.setOnClickListener(new BrowserShareClickListener(this));
        }
    }

    private void initWebView() {
        loadingBar = (LoadingBar) findViewById(R.id.browser_loading_bar);
        webView = (WebView) findViewById(R.id.browser_view);
        webView.setScrollBarStyle(0);
        initWebSettings();
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setWebViewClient(new BrowserWebViewClient(this));
        // initWebSettings and both clients are installed before the first loadUrl so that they
        // apply to it.
        loadUrl(url);
    }

    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
    }

    /**
     * When the WebView can go back, the last history entry is dropped, and the first such step
     * also reveals a close button; backButtonShown makes sure that setup runs once. With nothing
     * to go back to, the activity finishes.
     */
    final void goBack() {
        if (webView.canGoBack()) {
            if (history.size() > 0) {
                history.remove(history.size() - 1);
            }
            if (!backButtonShown) {
                backButtonShown = true;
                TextView backBtn = (TextView) findViewById(R.id.common_title_left2);
                backBtn.setVisibility(View.VISIBLE);
                backBtn.setText(R.string.close);
                backBtn.setOnClickListener(new BrowserCloseClickListener(this));
            }
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so the title bar shows in portrait
        // and hides in every other orientation.
        if (config.orientation == 1) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mTag = "BrowserActivity";
        super.onCreate(bundle);
        setContentView(R.layout.activity_browser);
        // readIntent must run before initTitleBar and initWebView, which read shareable and url.
        readIntent();
        initTitleBar();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. super is never called, and false is returned for
        // every key.
        if (i == 4) {
            goBack();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the
        // process, not just this one, and onResume resumes them.
        webView.pauseTimers();
        // When the activity is finishing, loading about:blank replaces the current page so it
        // stops running.
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        }
        invokeWebViewMethod("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
    }
}
