package com.calbevel.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one article row, shared by ArticleAdapter and PersonalTweetAdapter. The two
 * adapters name four of the views differently, so those views have two fields each: brief and
 * briefView, followText and followTxt, logo and logoImage, time and timeView. Each adapter fills
 * and reads only its own names.
 */
class ArticleViewHolder {

	final BaseListAdapter adapter;

	public View followBtn;
	public View coverLayout;
	public View nameLayout;
	public ImageView coverImage;
	public TextView title1;
	public TextView title2;
	public TextView title3;

	// ArticleAdapter
	public ImageView logo;
	public TextView brief;
	public TextView followText;
	public TextView time;

	// PersonalTweetAdapter
	public ImageView logoImage;
	public TextView briefView;
	public TextView followTxt;
	public TextView timeView;

	ArticleViewHolder(BaseListAdapter adp) {
		adapter = adp;
	}
}
