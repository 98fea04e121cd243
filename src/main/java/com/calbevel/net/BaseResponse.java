package com.calbevel.net;

/**
 * The reply envelope {errcode, msg, data}. errcode stays -1 when the server omits it, so an empty
 * reply is not taken for success.
 */
public class BaseResponse {
    public int errcode = -1;
    public String msg;
    public Object data;

    public boolean isSuccessful() {
        return errcode == 0;
    }
}
