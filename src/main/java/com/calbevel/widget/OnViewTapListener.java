package com.calbevel.widget;

import android.view.View;

/**
 * Listener for a tap on a view.
 */
public interface OnViewTapListener {

	/**
	 * On tap.
	 *
	 * @param v
	 *            the tapped view
	 */
	void onTap(View v);

}
