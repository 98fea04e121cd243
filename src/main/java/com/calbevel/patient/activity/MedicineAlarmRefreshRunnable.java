/*
 * Silences the alarm by stopping vibration first, then releasing the media player held by
 * MedicineAlarmActivity.
 */
package com.calbevel.patient.activity;

class MedicineAlarmRefreshRunnable implements Runnable {
	final MedicineAlarmActivity activity;
	MedicineAlarmRefreshRunnable(MedicineAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopVibration();
		activity.releasePlayer();
	}
}
