/*
 * Opens the image viewer for the held url on click. The owner adapter's context is cast to
 * Activity, so it must be one.
 */
package com.calbevel.patient.adapter;

import android.app.Activity;
import android.view.View;

import com.calbevel.patient.activity.ImageViewActivity;

class ImageClickListener implements View.OnClickListener {
	final ChatAdapter owner;
	final String url;

	ImageClickListener(ChatAdapter owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		ImageViewActivity
				.startWithImage((Activity) owner.context, url);
	}

}
