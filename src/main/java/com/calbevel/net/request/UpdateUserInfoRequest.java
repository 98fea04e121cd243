/*
 * Posts changes to a user's profile: head, nick_name and is_register, for the user named by
 * to_uid.
 */
package com.calbevel.net.request;

import com.android.volley.Request;
import com.calbevel.net.ApiPaths;
import com.calbevel.net.ApiRequest;

/**
 * The reply carries no data.
 */
public class UpdateUserInfoRequest extends ApiRequest<UpdateUserInfoRequest.Query> {

    /**
     * Has no constructor, so every field is set directly. A field left unset stays null.
     */
    public static class Query {
        public String to_uid;
        public String head;
        public String nick_name;
        public String is_register;
    }

    @Override
    public String path() {
        return ApiPaths.UPDATE_USER_INFO;
    }

    @Override
    public Class getResultClass() {
        return Void.class;
    }

    @Override
    public int method() {
        return Request.Method.POST;
    }
}
