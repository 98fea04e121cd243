package com.calbevel.widget;

/**
 * 开关状态变化回调
 *
 */
public interface OnStateChangeListener {

	/**
	 * @param state 开关状态，true for on.
	 */
	void onStateChanged(boolean state);

}
