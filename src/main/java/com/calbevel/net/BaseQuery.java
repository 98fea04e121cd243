package com.calbevel.net;

/**
 * Parameters sent with every request: the push registration id of the device and the session
 * token.
 */
public class BaseQuery {
    public String device_id;
    public String skey;
}
