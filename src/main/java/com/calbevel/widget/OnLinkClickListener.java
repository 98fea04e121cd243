/*
 * Callback that receives the view and the text of a clicked link.
 */
package com.calbevel.widget;

import android.view.View;

public interface OnLinkClickListener {
	void onLinkClick(View v, String text);
}
