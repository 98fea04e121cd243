/*
 * Runs on the UI thread after a successful send and redraws the owning chat adapter's list.
 */
package com.calbevel.patient.adapter;

class NotifySuccessRunnable implements Runnable {
	final ChatCallback callback;

	NotifySuccessRunnable(ChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.notifyDataSetChanged();
	}
}
