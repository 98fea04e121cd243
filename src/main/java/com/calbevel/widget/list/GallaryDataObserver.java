/*
 * Calls the gallery's rebuild on data change and on invalidation alike.
 */
package com.calbevel.widget.list;

import android.database.DataSetObserver;

class GallaryDataObserver extends DataSetObserver {

	final HorizontalImageGallaryView view;

	GallaryDataObserver(HorizontalImageGallaryView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.rebuild();
	}

	@Override
	public void onInvalidated() {
		view.rebuild();
	}
}
