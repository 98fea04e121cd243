/*
 * Turns a long press on a list row into a delete prompt for that record.
 */
package com.calbevel.patient.fragment;

import android.view.View;
import android.widget.AdapterView;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RecordListFragment fragment;

	RecordItemLongClickListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Header rows come first in the ListView, so they are subtracted: with the one header
		// RecordListFragment adds, row 3 becomes data index 2, and a press on the header itself
		// gives -1.
		int position = paramInt - this.fragment.listView.getHeaderViewsCount();
		this.fragment.showDeleteDialog(position);
		// Returning true marks the long press as handled.
		return true;
	}

}
