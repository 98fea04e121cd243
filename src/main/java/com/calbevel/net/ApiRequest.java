package com.calbevel.net;

import com.android.volley.Request;
import com.calbevel.common.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the server API. query holds the call's own parameters, baseQuery the device id and
 * session token that AuthorizedRequest writes in. Both are read only when the URL and body are
 * asked for, so a baseQuery set after construction is still sent. GET and DELETE carry the
 * parameters in the URL, other methods as a JSON body, because Volley sends a body only for POST,
 * PUT and PATCH.
 */
public abstract class ApiRequest<Q> {
    public BaseQuery baseQuery;
    public Q query;

    /**
     * Relative to the API base URL, with no leading "/".
     */
    public abstract String path();

    /**
     * The class the reply's data is decoded into. Void gives a null result.
     */
    public abstract Class getResultClass();

    /**
     * A Volley Request.Method value.
     */
    public abstract int method();

    public String getUrl() {
        String url = ApiPaths.url(path());
        if (method() == Request.Method.GET || method() == Request.Method.DELETE) {
            StringBuilder sb = new StringBuilder();
            appendParameters(sb, query);
            appendParameters(sb, baseQuery);
            // Drops the trailing '&'; with no parameters the URL stays as it is.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                url = url + "?" + sb;
            }
        }
        return url;
    }

    /**
     * The query's fields and baseQuery's as one flat JSON object, or null for GET and DELETE.
     */
    public String getBody() {
        if (method() == Request.Method.GET || method() == Request.Method.DELETE) {
            return null;
        }

        JSONObject body = new JSONObject();
        try {
            if (query != null) {
                body = new JSONObject(JsonUtil.toJson(query));
            }
            if (baseQuery != null) {
                for (Field f : baseQuery.getClass().getFields()) {
                    body.putOpt(f.getName(), f.get(baseQuery));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    // Appends every non-null public field as name=value&, the value URL-encoded
    private static void appendParameters(StringBuilder sb, Object o) {
        if (o == null) {
            return;
        }
        try {
            for (Field f : o.getClass().getFields()) {
                Object v = f.get(o);
                if (v != null) {
                    sb.append(f.getName()).append('=')
                            .append(URLEncoder.encode(v.toString(), "UTF-8")).append('&');
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
