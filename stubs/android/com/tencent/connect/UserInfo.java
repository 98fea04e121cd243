// Stand-in for the Tencent QQ sign-in SDK, written for this app: the signed-in QQ user's profile,
// taken from the settings (Java system properties qq.nickname, qq.figureurl) for the token that
// the stand-in sign-in gave; without them the request is cancelled.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String nickname = System.getProperty("qq.nickname");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nickname == null || token.openId == null) {
                    listener.onCancel();
                    return;
                }
                try {
                    listener.onComplete(new JSONObject()
                            .put("nickname", nickname)
                            .put("figureurl_qq_2", System.getProperty("qq.figureurl", "")));
                } catch (JSONException e) {
                    listener.onCancel();
                }
            }
        });
    }
}
