/*
 * Callback that reports the selected item view and its chat background layout.
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.widget.ChatBgLayout;

public interface ChatBgCallback {
	void onChatBgSelected(View itemView, ChatBgLayout bgView);
}
