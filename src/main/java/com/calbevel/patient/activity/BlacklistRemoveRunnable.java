/*
 * Removes the account shown by the owning activity from the chat contact blacklist, then tells
 * that activity's handler how it went: message 4 on success, message 6 when the chat library
 * throws.
 */
package com.calbevel.patient.activity;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistRemoveRunnable implements Runnable {

	final AccountInfoChoiceListener task;
	BlacklistRemoveRunnable(AccountInfoChoiceListener task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(String.valueOf(task.activity.accountInfo.uid));
			task.activity.handler.sendEmptyMessage(4);
		} catch (EaseMobException e) {
			e.printStackTrace();
			task.activity.handler.sendEmptyMessage(6);
		}
	}
	
}
