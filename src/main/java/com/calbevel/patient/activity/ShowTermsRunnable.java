/*
 * Runs on the UI thread after LoadTermsRunnable has read the asset, rendering the HTML as styled
 * text and colouring it with the hyperlink colour.
 */
package com.calbevel.patient.activity;

import android.text.Html;

import com.calbevel.patient.R;

class ShowTermsRunnable implements Runnable {
    final LoadTermsRunnable parent;
    final String html;

    ShowTermsRunnable(LoadTermsRunnable parent, String html) {
        this.parent = parent;
        this.html = html;
    }

    @Override
    public void run() {
        parent.activity.contentText.setText(Html.fromHtml(html));
        parent.activity.contentText.setTextColor(parent.activity.getResources().getColor(R.color.hyperlink));
    }
}
