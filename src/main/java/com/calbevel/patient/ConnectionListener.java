/*
 * Listens for chat SDK connection events and posts each disconnect, with its error code, to the
 * shared main-thread handler as a DisconnectRunnable.
 */
package com.calbevel.patient;

import com.easemob.EMConnectionListener;

class ConnectionListener implements EMConnectionListener {
	final SMTApplication app;

	ConnectionListener(SMTApplication app) {
		this.app = app;
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(final int error) {
		SMTApplication.mainHandler.post(new DisconnectRunnable(this, error));
	}
}
