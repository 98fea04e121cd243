/*
 * Back on the UI thread after the avatar upload, this submits the update data to the activity.
 */
package com.calbevel.patient.activity;

class PersonalInfoUploadDoneRunnable implements Runnable {
	
	final PersonalInfoUploadRunnable task;
	
	PersonalInfoUploadDoneRunnable(PersonalInfoUploadRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.submitInfo(task.data);
	}

}
