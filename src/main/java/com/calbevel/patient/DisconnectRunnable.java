/*
 * Runs on the main thread after a disconnect and logs one of two messages, chosen by the error
 * code it carries.
 */
package com.calbevel.patient;

import com.calbevel.common.Logger;

class DisconnectRunnable implements Runnable {
	final ConnectionListener outer;
	/**
	 * Error code from onDisconnected; it picks the log message.
	 */
	final int code;

	DisconnectRunnable(ConnectionListener outer, int code) {
		this.outer = outer;
		this.code = code;
	}

	@Override
	public void run() {
		// -1014 is reported as a connection conflict
		if (code == -1014) {
			Logger.log("EMConnectionListener", "CONFLICT");
		} else {
			Logger.log("EMConnectionListener", "disconnected");
		}
	}
}
