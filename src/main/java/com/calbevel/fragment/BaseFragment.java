/*
 * Base fragment that turns resume and pause into onPageStart and onPageEnd hooks, which are empty
 * here. It forwards loading and error UI calls to the host when the host is a DialogActivity.
 */
package com.calbevel.fragment;

import android.support.v4.app.Fragment;

import com.calbevel.base.DialogActivity;

public class BaseFragment extends Fragment {
	
	protected String pageName;
	
	public void onPageStart() {
		
	}

	public void onPageEnd() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPageEnd();
	}

	@Override
	public void onResume() {
		super.onResume();
		onPageStart();
	}
	
	public void showLoading(String tip) {
		// When the host is not a DialogActivity, or getActivity returns null because the fragment
		// is detached, these calls do nothing.
		if (getActivity() instanceof DialogActivity) {
			((DialogActivity) getActivity()).showLoading(tip);
		}
	}
	
	public void showErrorPopup(String tip) {
		if (getActivity() instanceof DialogActivity) {
			((DialogActivity) getActivity()).showErrorPopup(tip);
		}
	}
	
	public void hideLoading() {
		if (getActivity() instanceof DialogActivity) {
			((DialogActivity) getActivity()).hideLoading();
		}
	}
	
	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
