/*
 * Opens the consult service description screen on click with the two held strings. String.valueOf
 * turns a null into the text "null".
 */
package com.calbevel.patient.adapter;

import android.view.View;

import com.calbevel.patient.activity.ConsultServiceDespActivity;

class ConsultServiceClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final String first;
	final String second;

	ConsultServiceClickListener(ChatAdapter owner, String first, String second) {
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	@Override
	public void onClick(View v) {
		ConsultServiceDespActivity.start(owner.context, String.valueOf(first), String.valueOf(second));
	}

}
