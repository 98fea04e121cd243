// Stand-in for the Tencent QQ sign-in SDK, written for this app. There is no QQ here: a sign-in
// answers with the QQ account that the settings name (Java system properties qq.openid,
// qq.access_token, qq.expires_in), and is cancelled when none is set. The app then checks the
// account with its own server, as with a real QQ sign-in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        String openId = System.getProperty("qq.openid");
        JSONObject result = null;
        if (openId != null) {
            try {
                result = new JSONObject()
                        .put("openid", openId)
                        .put("access_token", System.getProperty("qq.access_token", ""))
                        .put("expires_in", System.getProperty("qq.expires_in", "7776000"));
            } catch (JSONException e) {
                result = null;
            }
        }
        answer(listener, result);
    }

    /** Hands a sign-in result (null: cancelled) to the listener on the main thread. */
    static void answer(final IUiListener listener, final JSONObject result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(result);
                }
            }
        });
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
