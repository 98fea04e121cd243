/*
 * Turns long presses into adapter positions for the fragment's onItemLongClicked, ignoring presses
 * on header rows.
 */
package com.calbevel.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final LoadListFragment fragment;
	ItemLongClickListener(LoadListFragment f) {
		fragment = f;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		int h = fragment.listView.getHeaderViewsCount();

		int pos = position - h;
		// 长按的是头部视图，没有对应的数据项
		if (pos < 0) {
			return false;
		}

		// Returning true marks the long press as handled; the fragment's default returns false.
		return fragment.onItemLongClicked(pos, fragment.adapter.getItem(pos));
	}

}
