/*
 * Fragment that reports page start and end to Umeng's MobclickAgent under pageName, driven by
 * BaseFragment's resume and pause. It can also send requests through an AppActivity host.
 */
package com.calbevel.fragment;

import com.umeng.analytics.MobclickAgent;
import com.calbevel.base.AppActivity;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.ResultCallback;

public class TrackedFragment extends BaseFragment {

	@Override
	public void onPageStart() {
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPageEnd() {
		MobclickAgent.onPageEnd(pageName);
	}
	
	public void request(ApiRequest request, final ResultCallback callback) {
		// Without an AppActivity host the request is dropped and the callback never runs.
		if (getActivity() instanceof AppActivity) {
			((AppActivity) getActivity()).request(request, callback);
		}
	}
}
