/*
 * Builds share text from the current page and opens SelectShareActivity with it, using message
 * type 5. The optional title and the WebView's current URL are formatted into the forward_url_msg
 * string resource. Article extras from the launching intent are passed along when present, and the
 * share screen slides up from the bottom.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.R;
import com.calbevel.widget.util.NumberFormatter;

class BrowserShareClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserShareClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectShareActivity.class);

        StringBuilder info = new StringBuilder("");
        // The title line is added only when centerTitle is non-empty, so a page without a title
        // forwards just the URL.
        if (!NumberFormatter.isEmpty(activity.centerTitle)) {
            info.append(activity.centerTitle).append("\n");
        }
        info.append(activity.webView.getUrl());
        // A title T and URL U give info "T", newline, "U", which fills the resource's placeholder;
        // without a title only U is inserted.
        String s = activity.getString(R.string.forward_url_msg, info.toString());

        intent.putExtra("intent.session.forward", s);
        intent.putExtra("intent.msg.type", 5);
        // The six article extras are copied only when the launching intent has an article title;
        // any of the other five that is absent arrives as null.
        if (activity.getIntent().hasExtra("browser.article.title")) {
            intent.putExtra("browser.article.title", activity.getIntent().getStringExtra("browser.article.title"));
            intent.putExtra("browser.article.pic", activity.getIntent().getStringExtra("browser.article.pic"));
            intent.putExtra("browser.article.abstract", activity.getIntent().getStringExtra("browser.article.abstract"));
            intent.putExtra("browser.article.uid", activity.getIntent().getStringExtra("browser.article.uid"));
            intent.putExtra("browser.article.name", activity.getIntent().getStringExtra("browser.article.name"));
            intent.putExtra("browser.article.tid", activity.getIntent().getStringExtra("browser.article.tid"));
        }
        // The bare URL is also sent on its own, apart from the formatted text.
        intent.putExtra("browser.url", activity.webView.getUrl());
        activity.startActivity(intent);
        // Called after startActivity so the new screen enters from the bottom while the current
        // one stays still.
        activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
    }
}
