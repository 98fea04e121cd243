package com.calbevel.widget.list;

import android.view.View;

/**
 * Scrolls the strip to its end once the new views are laid out.
 */
class GallaryScrollRunnable implements Runnable {

	final HorizontalImageGallaryView view;

	GallaryScrollRunnable(HorizontalImageGallaryView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.fullScroll(View.FOCUS_RIGHT);
	}
}
