package com.calbevel.widget.dialog;

import com.calbevel.widget.DrawableRes;
import com.calbevel.widget.StringRes;

/**
 * States StatusPicker.showStatus shows: a text, with a spinner (icon 0) or an icon.
 */
public enum StatusType {
	LOADING(StringRes.login_loading, 0),
	REGISTERING(StringRes.login_registering, 0),
	FAILED(StringRes.login_fail, DrawableRes.icon_popup_error),
	/**
	 * The typed picture code was wrong.
	 */
	BPERROR(StringRes.login_wrong_verify_code, DrawableRes.icon_popup_error);

	final int textId;

	final int iconId;

	StatusType(int textId, int iconId) {
		this.textId = textId;
		this.iconId = iconId;
	}
}
