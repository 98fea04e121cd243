package com.calbevel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Host of one PickerPopup. A transparent full-screen dialog holds the window: once it shows, the
 * popup is shown over it at gravity, x and y (PopupShowListener); closing either one closes the
 * other (PopupDismissListener, PickerDismissListener). The dialog takes the back key, so
 * setCancelable decides whether back closes the picker.
 */
public abstract class Picker {

	Context context;

	PickerPopup popup;

	Dialog dialog;

	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Posted by the timed shows and removed when the dialog closes.
	 */
	final Runnable dismissRunnable = new PickerDismissRunnable(this);

	DialogInterface.OnDismissListener dismissListener;

	int gravity = Gravity.CENTER;

	int x;

	int y;

	public Picker(Context context, Object... args) {
		this(true, context, args);
	}

	/**
	 * @param dimBehind whether the window behind the picker is dimmed
	 */
	Picker(boolean dimBehind, Context context, Object... args) {
		// context is set first: the subclasses' buildPopup reads it.
		this.context = context;
		popup = buildPopup(args);
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		View anchor = new FrameLayout(context);
		dialog.setContentView(anchor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (dimBehind) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setDimAmount(0.5f);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		dialog.setOnShowListener(new PopupShowListener(this, anchor));
		dialog.setOnDismissListener(new PopupDismissListener(this));
		popup.setOnDismissListener(new PickerDismissListener(this));
		// A tap outside the popup closes it, like the back key, unless setCancelable(false).
		popup.setOutsideTouchable(true);
	}

	protected abstract PickerPopup buildPopup(Object... args);

	/**
	 * Shows the picker at gravity. On a picker already showing, only a pending timed dismissal is
	 * dropped; its content was already changed in place.
	 */
	public void show(int gravity) {
		handler.removeCallbacks(dismissRunnable);
		if (dialog.isShowing()) {
			return;
		}
		this.gravity = gravity;
		x = 0;
		y = 0;
		dialog.show();
	}

	/**
	 * Shows the picker at gravity and closes it after durationMs.
	 */
	public void show(int gravity, int durationMs) {
		show(gravity);
		handler.postDelayed(dismissRunnable, durationMs);
	}

	public void showTimed(int gravity, int durationMs) {
		show(gravity, durationMs);
	}

	public void setPosition(int gravity, int durationMs) {
		show(gravity, durationMs);
	}

	public void showAt(int gravity) {
		show(gravity);
	}

	/**
	 * Shows the picker at gravity, like show(int).
	 */
	public void setGravity(int gravity) {
		show(gravity);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isPopupShowing() {
		return popup.isShowing();
	}

	/**
	 * Closes the popup, and with it the dialog.
	 */
	public void dismissPopup() {
		popup.dismiss();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		popup.setOutsideTouchable(cancelable);
	}

	/**
	 * Called after the picker has closed, however it was closed; null removes the listener.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	public void setOnCancelListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void setCancelListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}
}
