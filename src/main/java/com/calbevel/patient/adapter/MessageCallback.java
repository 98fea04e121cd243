/*
 * Callback that receives the chat message the user clicked.
 */
package com.calbevel.patient.adapter;

import com.easemob.chat.EMMessage;

public interface MessageCallback {
	void onMessageClick(EMMessage message);
}
