/*
 * Base activity with one loading dialog and one popup dialog, each built lazily from StatusPicker
 * and reused. It also offers toast helpers and a status bar height lookup. The resource and
 * message helpers all end in showLoading, showPopup or showToast. The static field current tracks
 * the most recently created instance, and every resume clears the app's notifications.
 */
package com.calbevel.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.calbevel.widget.DrawableRes;
import com.calbevel.widget.StringRes;
import com.calbevel.widget.ToastUtil;
import com.calbevel.widget.dialog.StatusPicker;

import java.lang.reflect.Field;

public abstract class DialogActivity extends FragmentActivity {

    private StatusPicker loadingDialog;
	private StatusPicker popupDialog;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the activity being
	 * destroyed. If A then B are created and A is destroyed, current stays B.
	 */
	public static Activity current = null;

    public void showLoading(int stringId) {
		showLoading(getString(stringId));
    }
    
    public void showLoading(String tip) {
        // The dialog is built on first use and kept for later calls; it is made non-cancelable,
        // leaving hideLoading to close it.
        if (loadingDialog == null) {
        	loadingDialog = new StatusPicker(this);
        	loadingDialog.setCancelable(false);
        }
        loadingDialog.showMessage(tip);
        loadingDialog.setGravity(Gravity.CENTER);
    }
    
    public void showPopup(String popupString, int drawableRes) {
		// Uses a 2000 ms display time and no dismiss listener.
		showPopup(popupString, drawableRes, 2000, null);
	}
    
	public void showPopup(String popupString, int drawableRes, int durationMillSeconds, final DialogInterface.OnDismissListener dismissListener) {
		if (popupDialog == null) {
			popupDialog = new StatusPicker(this);
		}
		popupDialog.setOnDismissListener(dismissListener);
		popupDialog.showMessageWithIcon(popupString, drawableRes);
		popupDialog.setPosition(Gravity.CENTER, durationMillSeconds);
	}
    
    public void showDefaultLoading() {
		showLoading(getString(StringRes.loading));
    }

    public void showToast(int tipId) {
    	showToast(getString(tipId));
    }
    
    public void showErrorPopup(String msg) {
		showPopup(msg, DrawableRes.icon_popup_error);
    }

    public void hideLoading() {
    	// Does nothing if loading was never shown or is already hidden.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.dismiss();
    	}
    }

    public void showToast(String tip) {
    	ToastUtil.show(this, tip, Toast.LENGTH_SHORT).show();
    }
    
    public void showLoadFailed() {
    	showErrorPopup(getString(StringRes.load_fail));
    }
    
    //获取status bar高度，以便设置titlebar之类
	protected int getStatusBarHeight(){
	    int statusBarHeight = 38;
	    try {
	        // Reads the platform's internal status_bar_height dimension id by reflection; if any
	        // step throws, the stack trace is printed and the default 38 is returned.
	        Class<?> c = Class.forName("com.android.internal.R$dimen");
	        Object obj = c.newInstance();
	        Field field = c.getField("status_bar_height");
	        int x = Integer.parseInt(field.get(obj).toString());
	        statusBarHeight = getResources().getDimensionPixelSize(x);
	    } catch (Exception e1) {
	        e1.printStackTrace();
	    } 
	    
	    return statusBarHeight;
	}

	public String title;
	public String tag, pageName, mTag, pageTitle;

	@Override
	protected void onCreate(Bundle bundle) {
		current = this;
		super.onCreate(bundle);
	}

	@Override
	protected void onPause() {
	    super.onPause();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		((android.app.NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (current == this) {
			current = null;
		}
	}
}
