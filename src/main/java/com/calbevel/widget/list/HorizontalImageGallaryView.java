package com.calbevel.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal strip of an adapter's views, such as the avatars picked for an invite. It is built
 * again whenever the adapter's data changes, and scrolls to the newest view at the end.
 */
public class HorizontalImageGallaryView extends HorizontalScrollView {

	final LinearLayout container;

	ListAdapter adapter;

	private GallaryDataObserver observer;

	public HorizontalImageGallaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null && observer != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			observer = new GallaryDataObserver(this);
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	final void rebuild() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			container.addView(adapter.getView(i, null, container));
		}
		post(new GallaryScrollRunnable(this));
	}
}
