package com.calbevel.patient.fragment;

import com.calbevel.widget.dialog.ChatOptionCallback;

class DeleteConfirmListener2 implements ChatOptionCallback {
	final RecordListFragment owner;
	final int position;

	DeleteConfirmListener2(RecordListFragment ownerParam, int positionParam) {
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
