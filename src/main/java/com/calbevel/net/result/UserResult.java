package com.calbevel.net.result;

/**
 * The user bound to a third-party login.
 */
public class UserResult {
    public String uid;
}
