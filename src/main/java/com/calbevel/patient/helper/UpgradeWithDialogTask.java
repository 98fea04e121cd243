/*
 * Runs the periodic check with no result listener; unless the running version is listed as forced,
 * it returns without asking the update agent.
 */
package com.calbevel.patient.helper;

import com.umeng.update.UmengUpdateAgent;
import com.calbevel.patient.SMTApplication;

class UpgradeWithDialogTask implements Runnable {
	final UpgradeHelper helper;

	UpgradeWithDialogTask(UpgradeHelper paramUpgradeHelper) {
		this.helper = paramUpgradeHelper;
	}

	@Override
	public void run() {
		UmengUpdateAgent.setUpdateListener(null);
		if (this.helper.checkForceUpdate()) {
			this.helper.registerDialogListener();
			UmengUpdateAgent.update(SMTApplication.getContext());
		}
	}
}
