/*
 * Runs an ordinary update check with no result listener, so the callback hears nothing; a forced
 * version still gets the restart-or-exit dialog listener.
 */
package com.calbevel.patient.helper;

import com.umeng.update.UmengUpdateAgent;
import com.calbevel.patient.SMTApplication;

class UpgradeSilentTask implements Runnable {
	final UpgradeHelper helper;

	UpgradeSilentTask(UpgradeHelper paramUpgradeHelper) {
		this.helper = paramUpgradeHelper;
	}

	@Override
	public void run() {
		UmengUpdateAgent.setUpdateListener(null);
		if (this.helper.checkForceUpdate())
			helper.registerDialogListener();
		UmengUpdateAgent.update(SMTApplication.getContext());
	}
}
