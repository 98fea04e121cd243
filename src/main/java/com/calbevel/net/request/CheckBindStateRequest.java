/*
 * Asks the server with GET which user is bound to a third-party login, given the login type,
 * openid and access token. The reply is read into UserResult, which holds that user's uid.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;
import com.calbevel.net.result.UserResult;

public class CheckBindStateRequest extends ApiRequest<CheckBindStateRequest.Query> {

    public static class Query {
        public int login_type;
        public String openid;
        public String access_token;
    }

    @Override
    public String path() {
        return ApiPaths.BIND_STATE;
    }

    @Override
    public Class getResultClass() {
        return UserResult.class;
    }

    @Override
    public int method() {
        return Request.Method.GET;
    }
}
