/*
 * Click callback taking the clicked view; a separate type from View.OnClickListener.
 */
package com.calbevel.widget;

import android.view.View;

public interface OnViewClickListener {

	void onClick(View v);
}
