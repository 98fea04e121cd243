// Stand-in for the Tencent QQ sign-in SDK, written for this app: the signed-in QQ user's open id and token.
package com.tencent.tauth;

public class QQToken {
    public String openId;
    public String accessToken;
    public String expiresIn;
}
