/*
 * Receives the outcome of a QQ login from the Tencent SDK listener and passes the token on to
 * LoginActivity's bind check. Cancel, error and unusable results only hide the loading indicator,
 * and an unusable result also shows a load-failure toast.
 */
package com.calbevel.patient.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.calbevel.patient.R;
import com.calbevel.common.Logger;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.hideLoading();
	}

	@Override
	public void onComplete(Object o) {
		// Only a JSONObject result can carry the token fields.
		if (!(o instanceof JSONObject)) {
			activity.hideLoading();
			activity.showToast(R.string.load_fail);
		} else {
			Logger.e(activity.pageName, "onComplete");
			JSONObject json = (JSONObject) o;
			String accessToken = json.optString("access_token");
			String openId = json.optString("openid");
			// expires_in is read with opt, so a missing key gives null and is handled as a failed
			// login below.
			Object expireDate = json.opt("expires_in");
			// The open id is set on the API object before the expiry check, so it stays set even
			// when the login then fails.
			activity.tencentApi.setOpenId(openId);
			if (expireDate != null) {
				activity.tencentApi.setAccessToken(accessToken, expireDate.toString());
				// The expiry is passed on as a string, both to the API object and to
				// checkBindState.
				activity.checkBindState(1, openId, accessToken, expireDate.toString());
			} else {
				activity.hideLoading();
				activity.showToast(R.string.load_fail);
			}
		}
	}

	@Override
	public void onError(UiError e) {
		activity.hideLoading();
	}
}
