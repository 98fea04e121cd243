package com.calbevel.widget.popup;

/**
 * Receives the position of the row or share target tapped in SelectorDialog, SettingDialog or
 * SharePopupDialog. The dialogs call onSelect; users implement it under one of the three names,
 * which forward to each other in that order.
 */
public interface SourceSelectListener {

	default void onSelect(int position) {
		onSelected(position);
	}

	default void onSelected(int position) {
		onSourceSelected(position);
	}

	default void onSourceSelected(int position) {
	}
}
