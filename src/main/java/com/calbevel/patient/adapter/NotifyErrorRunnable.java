/*
 * Runs on the UI thread when a send fails and refreshes the owning chat adapter.
 */
package com.calbevel.patient.adapter;

class NotifyErrorRunnable implements Runnable {
	final ChatCallback callback;

	NotifyErrorRunnable(ChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.notifyDataSetChanged();
	}
}
