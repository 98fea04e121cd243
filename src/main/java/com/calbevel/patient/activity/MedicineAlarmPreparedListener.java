/*
 * Starts the alarm MediaPlayer as soon as it reports it is prepared. A null player is ignored.
 */
package com.calbevel.patient.activity;

import android.media.MediaPlayer;

class MedicineAlarmPreparedListener implements MediaPlayer.OnPreparedListener {
	final MedicineAlarmActivity activity;

	MedicineAlarmPreparedListener(MedicineAlarmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			mp.start();
		}
	}
}
