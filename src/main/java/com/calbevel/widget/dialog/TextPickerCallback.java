/*
 * Receives, per wheel in order, the chosen row index and its text.
 */
package com.calbevel.widget.dialog;

public interface TextPickerCallback {
	
	public void onSelected(int[] selected, String[] strings);
}
