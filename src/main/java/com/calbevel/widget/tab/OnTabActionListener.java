package com.calbevel.widget.tab;

import android.view.View;

/**
 * Receives taps on the two sides of a CheckButtonView. The view calls onLeftSelected and
 * onRightSelected; users implement them under the names below, which forward in that order
 * (left = first tab, right = second tab).
 */
public interface OnTabActionListener {

	default void onLeftSelected(View v) {
		onLeftClick(v);
	}

	default void onRightSelected(View v) {
		onRightClick(v);
	}

	default void onLeftClick(View v) {
		onFirstTabClick(v);
	}

	default void onRightClick(View v) {
		onSecondTabClick(v);
	}

	default void onFirstTabClick(View v) {
	}

	default void onSecondTabClick(View v) {
	}
}
