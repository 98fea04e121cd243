package com.calbevel.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one consult comment row: nick, time, tags, message and the five grade stars.
 */
class ConsultCommentHolder {

	final ConsultCommentAdapter adapter;

	public TextView nickText;
	public TextView timeText;
	public TextView tagText;
	public TextView messageText;
	public ImageView star1;
	public ImageView star2;
	public ImageView star3;
	public ImageView star4;
	public ImageView star5;

	ConsultCommentHolder(ConsultCommentAdapter adp) {
		adapter = adp;
	}
}
