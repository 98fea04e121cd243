/*
 * Wraps an ApiRequest and forwards its path, result class, method, URL and body unchanged. Before
 * forwarding, it attaches a query that carries the push registration id and the account token.
 */
package com.calbevel.net;

import com.umeng.message.UmengRegistrar;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.chat.AccountManager;

public class AuthorizedRequest extends ApiRequest {
    private ApiRequest request;
    public AuthorizedRequest(ApiRequest req) {
        request = req;
        BaseQuery query = new BaseQuery();
        query.device_id = UmengRegistrar.getRegistrationId(SMTApplication.getContext());
        query.skey = AccountManager.getInstance().getToken();
        // The query is stored on the wrapped request because every accessor here delegates to that
        // request. Any baseQuery the wrapped request already had is replaced.
        request.baseQuery = query;
    }

    @Override
    public String path() {
        return request.path();
    }

    @Override
    public Class getResultClass() {
        return request.getResultClass();
    }

    @Override
    public int method() {
        return request.method();
    }

    @Override
    public String getUrl() {
        return request.getUrl();
    }

    @Override
    public String getBody() {
        return request.getBody();
    }
}
