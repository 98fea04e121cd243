package com.calbevel.patient.adapter;

import android.app.Activity;

import com.easemob.EMCallBack;

/**
 * Forwards each chat SDK callback (error, progress or success) to the UI thread, where the
 * matching runnable refreshes the owning ChatAdapter. The owner's context must be an Activity.
 */
class ChatCallback implements EMCallBack {
	final ChatAdapter owner;

	ChatCallback(ChatAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int code, String error) {
		((Activity) owner.context).runOnUiThread(new NotifyErrorRunnable(this));
	}

	@Override
	public void onProgress(int p, String status) {
		((Activity) owner.context)
				.runOnUiThread(new NotifyProgressRunnable(this));
	}

	@Override
	public void onSuccess() {
		((Activity) owner.context)
				.runOnUiThread(new NotifySuccessRunnable(this));
	}
}
