package com.calbevel.patient.helper;

import com.umeng.update.UmengUpdateAgent;
import com.calbevel.patient.SMTApplication;

/**
 * Runs a full update check on UpgradeHelper's background thread, reporting the result through
 * UpgradeListener and, for versions listed as forced, installing the restart-or-exit dialog
 * listener first.
 */
class UpgradeCheckTask implements Runnable {
	final UpgradeHelper helper;

	UpgradeCheckTask(UpgradeHelper paramUpgradeHelper) {
		this.helper = paramUpgradeHelper;
	}

	@Override
	public void run() {
		UmengUpdateAgent.setUpdateListener(new UpgradeListener(this));
		if (this.helper.checkForceUpdate())
			this.helper.registerDialogListener();
		UmengUpdateAgent.forceUpdate(SMTApplication.getContext());
	}
}
