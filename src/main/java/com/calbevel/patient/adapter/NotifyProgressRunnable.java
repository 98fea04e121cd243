/*
 * Runs on the UI thread for each progress report and redraws the owning chat adapter's rows.
 */
package com.calbevel.patient.adapter;

class NotifyProgressRunnable implements Runnable {
	final ChatCallback callback;

	NotifyProgressRunnable(ChatCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.owner.notifyDataSetChanged();
	}
}
