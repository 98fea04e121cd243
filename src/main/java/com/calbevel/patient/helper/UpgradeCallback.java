package com.calbevel.patient.helper;

/**
 * Receives the status code of an update check, which UpgradeListener passes through unchanged.
 */
public interface UpgradeCallback {
	public void onUpdateResult(int status);
}
