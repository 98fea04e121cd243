package com.calbevel.net.result;

public class LoginAuthResult {
    /**
     * Not 0 when no secret has to be typed before registering.
     */
    public int need_secret;
    public String secret;
}
