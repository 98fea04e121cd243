/*
 * Passes each update check status to UpgradeHelper's callback, if one is set; the update details
 * are not used.
 */
package com.calbevel.patient.helper;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpgradeListener implements UmengUpdateListener {
	final UpgradeCheckTask task;

	UpgradeListener(UpgradeCheckTask ownerParam) {
		this.task = ownerParam;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (null != task.helper.updateCallback) {
			task.helper.updateCallback.onUpdateResult(updateStatus);
		}
	}
}
