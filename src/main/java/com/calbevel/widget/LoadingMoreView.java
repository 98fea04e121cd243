/*
 * Shows either a progress bar or an error view, both inflated from view_loading_more into this
 * layout. showError and showLoading switch between them so only one is visible, and the retry
 * listener is set on the whole view.
 */
package com.calbevel.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingMoreView extends FrameLayout {

    private ProgressBar progressBar;
    private View errorView;

    public LoadingMoreView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = View.inflate(context, LayoutRes.view_loading_more, this);

        progressBar = (ProgressBar) root.findViewById(IdRes.loading_more_progress);
        errorView = root.findViewById(IdRes.loading_more_error);
        // The view starts in the loading state with the error view hidden.
        errorView.setVisibility(GONE);
    }

    public void showError() {
        errorView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public void showLoading() {
        errorView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void setRetryOnClickListener(OnClickListener listener) {
        // The listener is attached to the whole view, so it fires in either state; switching back
        // to loading is left to the listener.
        setOnClickListener(listener);
    }
}
