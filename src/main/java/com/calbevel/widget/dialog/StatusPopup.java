/*
 * Builds a centred vertical stack of spinner, icon and message in code, then shows one of two
 * looks by toggling the spinner and icon; showStatus picks the look from a StatusType, with icon
 * id 0 meaning the spinner.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.widget.ColorRes;
import com.calbevel.widget.DrawableRes;

/**
 * Centred box of StatusPicker: a spinner or an icon above one line of text. Its content can be
 * switched while it shows.
 */
class StatusPopup extends PickerPopup {

	final StatusPicker owner;

	private final Context context;

	private final ProgressBar progressBar;

	private final ImageView iconView;

	private final TextView messageView;

	StatusPopup(StatusPicker owner, Context context) {
		this.owner = owner;
		this.context = context;
		// One density-scaled padding is used on all four sides of the box.
		int padding = context.getResources().getDimensionPixelSize(R.dimen.px30);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		contentView.setBackgroundResource(DrawableRes.popup_bg);
		contentView.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		contentView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		iconView = new ImageView(context);
		contentView.addView(iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		messageView = new TextView(context);
		messageView.setTextColor(context.getResources().getColor(ColorRes.white));
		messageView.setGravity(Gravity.CENTER);
		// Top padding only, to space the message from the spinner or icon above it.
		messageView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px20), 0, 0);
		contentView.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.CommonPopupAnim);
	}

	public void showStatus(StatusType status) {
		// Icon id 0 marks a loading state such as LOADING or REGISTERING; the text id is resolved
		// to a string either way.
		if (status.iconId == 0) {
			showMessage(context.getString(status.textId));
		} else {
			showMessageWithIcon(context.getString(status.textId), status.iconId);
		}
	}

	/**
	 * The loading state: spinner and text.
	 */
	public void showMessage(String message) {
		progressBar.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden icon takes no room and the box shrinks around
		// the spinner.
		iconView.setVisibility(View.GONE);
		messageView.setText(message);
	}

	/**
	 * The result state: icon and text.
	 */
	public void showMessageWithIcon(String message, int iconResId) {
		// Mirrors showMessage: the spinner leaves the layout and the icon takes its place.
		progressBar.setVisibility(View.GONE);
		iconView.setVisibility(View.VISIBLE);
		iconView.setImageResource(iconResId);
		messageView.setText(message);
	}

	/**
	 * Nothing to reset: each showStatus or show call overwrites the views it needs.
	 */
	@Override
	public void onReset() {
	}
}
