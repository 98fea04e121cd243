/*
 * Delete-confirm callback for one row: on confirm it hands the saved position and the adapter's
 * item at that position to the owner's deleteItem; cancel does nothing.
 */
package com.calbevel.patient.fragment;

import com.calbevel.widget.dialog.ChatOptionCallback;

class RecordDeleteConfirmListener implements ChatOptionCallback {
	final RecordListFragment owner;
	final int position;

	RecordDeleteConfirmListener(RecordListFragment ownerParam, int positionParam) {
		this.owner = ownerParam;
		this.position = positionParam;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		this.owner.deleteItem(this.position, owner.adapter.getItem(position));
	}

}
