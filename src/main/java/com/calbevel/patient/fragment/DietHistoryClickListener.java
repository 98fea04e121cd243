/*
 * Click handler for FingerBloodTabFragment's diet view; each click starts DietHistoryActivity from
 * the fragment's host activity, with no extras.
 */
package com.calbevel.patient.fragment;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.activity.DietHistoryActivity;

class DietHistoryClickListener implements View.OnClickListener {

	final FingerBloodTabFragment fragment;

	DietHistoryClickListener(FingerBloodTabFragment fingerBloodTabFragment) {
		fragment = fingerBloodTabFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				DietHistoryActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
