/*
 * Wraps a click listener so the LoadingView switches to its loading state before the wrapped
 * listener runs; the wrapped listener must not be null.
 */
package com.calbevel.widget;

import android.view.View;

class LoadingRetryClickListener implements View.OnClickListener
{
    final LoadingView view;
    final View.OnClickListener listener;

    LoadingRetryClickListener(final LoadingView view, final View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        this.view.showLoading();
        this.listener.onClick(v);
    }
}
