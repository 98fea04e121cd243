package com.calbevel.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * PopupWindow whose content is a layout, shown in the middle of its activity's window.
 */
public class BasePopup extends PopupWindow {

	final Activity activity;

	protected BasePopup(Activity activity, int layoutRes) {
		super(View.inflate(activity, layoutRes, null), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	public void showDialog() {
		show();
	}
}
