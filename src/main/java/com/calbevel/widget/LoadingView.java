package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Placeholder over a screen's content while it loads: a spinner, or an error with a retry
 * control. Each show call also makes the view visible; hideLoading and hide make it GONE.
 */
public class LoadingView extends FrameLayout {

	private View progressView;

	private View errorView;

	private View retryView;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated into this view, so the ids are looked up on it.
		View.inflate(context, LayoutRes.loading_layout, this);
		progressView = findViewById(IdRes.loading_progress);
		errorView = findViewById(IdRes.loading_error);
		retryView = findViewById(IdRes.loading_retry);
		// The view starts in the loading state.
		errorView.setVisibility(GONE);
	}

	/**
	 * A tap on the retry control shows the spinner, then runs listener.
	 */
	public void setRetryListener(View.OnClickListener listener) {
		retryView.setOnClickListener(new LoadingRetryClickListener(this, listener));
	}

	public void showLoading() {
		setVisibility(VISIBLE);
		errorView.setVisibility(GONE);
		progressView.setVisibility(VISIBLE);
	}

	public void showError() {
		setVisibility(VISIBLE);
		progressView.setVisibility(GONE);
		errorView.setVisibility(VISIBLE);
	}

	public void showRetry() {
		showError();
	}

	public void showLoadFailed() {
		showError();
	}

	public void showFailed() {
		showError();
	}

	public void showFailure() {
		showError();
	}

	public void hideLoading() {
		setVisibility(GONE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
