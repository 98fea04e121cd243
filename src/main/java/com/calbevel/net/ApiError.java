package com.calbevel.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A reply whose envelope reports an error. Carries its errcode and msg to the callback.
 */
public class ApiError extends VolleyError {
    public int errcode;
    public String msg;

    public ApiError(NetworkResponse response, int errcode, String msg) {
        super(response);
        this.errcode = errcode;
        this.msg = msg;
    }
}
