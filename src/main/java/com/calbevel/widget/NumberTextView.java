package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Count badge: shows a positive number and hides itself for zero or less.
 */
public class NumberTextView extends TextView {

	public NumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The badge background, unless the layout gives one.
		if (getBackground() == null) {
			setBackgroundResource(DrawableRes.hint_num_bg);
		}
	}

	public void setNumber(int number) {
		if (number <= 0) {
			setVisibility(GONE);
		} else {
			setText(String.valueOf(number));
			setVisibility(VISIBLE);
		}
	}
}
