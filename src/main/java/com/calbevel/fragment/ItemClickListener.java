/*
 * Turns list row clicks into adapter positions and hands the position and its item to the
 * fragment's onItemClicked.
 */
package com.calbevel.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final LoadListFragment fragment;
	ItemClickListener(LoadListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		int h = fragment.listView.getHeaderViewsCount();
		
		// Header rows come first in the list, so with two headers a click at position 5 maps to
		// adapter item 3.
		int pos = position - h;
		fragment.onItemClicked(pos, fragment.adapter.getItem(pos));
	}

}
