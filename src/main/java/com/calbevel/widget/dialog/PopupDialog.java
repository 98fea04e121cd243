package com.calbevel.widget.dialog;

import android.content.Context;

/**
 * Picker whose subclasses build their popup in createPopup. The popup exists when the
 * constructor returns.
 */
public abstract class PopupDialog extends Picker {

	public PopupDialog(Context context, Object... args) {
		super(context, args);
	}

	/**
	 * @param dimBehind whether the window behind the popup is dimmed; the other constructors dim
	 */
	public PopupDialog(boolean dimBehind, Context context, Object... args) {
		super(dimBehind, context, args);
	}

	@Override
	protected PickerPopup buildPopup(Object... args) {
		return createPopup(args);
	}

	protected abstract PickerPopup createPopup(Object[] args);

	/**
	 * Shows the popup at the gravity and offsets last set.
	 */
	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Shows the popup at gravity, offset by x and y. The show is posted, so items just handed to
	 * the popup are in place before it is measured.
	 */
	public void show(int gravity, int x, int y) {
		if (dialog.isShowing()) {
			return;
		}
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		handler.post(new ShowDialogRunnable(this));
	}

	public void showAt(int gravity, int x, int y) {
		show(gravity, x, y);
	}
}
