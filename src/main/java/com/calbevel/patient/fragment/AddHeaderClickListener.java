/*
 * Click handler for the add button in the list header; like the empty-view handler, it reports
 * position -1 with a null item to the owning fragment.
 */
package com.calbevel.patient.fragment;

import android.view.View;

class AddHeaderClickListener implements View.OnClickListener {
	final RecordListFragment owner;

	AddHeaderClickListener(RecordListFragment ownerParam) {
		this.owner = ownerParam;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.onItemClicked(-1, null);
	}

}
