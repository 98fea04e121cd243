/*
 * Fetches with GET whether registering through a third-party login needs a secret. The reply is
 * read into LoginAuthResult.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.LoginAuthResult;

public class Get3rdLoginAuthRequest extends ApiRequest<Get3rdLoginAuthRequest.Query> {

    /**
     * Has no fields, so the request carries no query values of its own.
     */
    public static class Query {
    }

    @Override
    public String path() {
        return ApiPaths.THIRD_AUTH;
    }

    @Override
    public Class getResultClass() {
        return LoginAuthResult.class;
    }

    @Override
    public int method() {
        return Request.Method.GET;
    }
}
