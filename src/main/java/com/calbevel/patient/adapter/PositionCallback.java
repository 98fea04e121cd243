/*
 * Callback that receives the list position the user selected.
 */
package com.calbevel.patient.adapter;

public interface PositionCallback {
	void onPositionSelected(int position);
}
