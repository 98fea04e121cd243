/*
 * TagListView shares one instance across all its TagViews. While the list is selectable, a tap
 * flips the tag's item, copies the new state onto the view and then tells the listener.
 */
package com.calbevel.widget.tag;

import android.view.View;

class TagClickListener implements View.OnClickListener {

	final TagListView list;

	TagClickListener(TagListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		if (!list.selectable) {
			return;
		}
		TagView view = (TagView)v;
		view.item.setSelected(!view.item.isSelected());
		view.setSelected(view.item.isSelected());
		if (list.listener != null) {
			list.listener.onTagSelected(view, view.item);
		}
	}
}
