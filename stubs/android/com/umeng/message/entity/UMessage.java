// Stand-in for the Umeng push SDK, written for this app: one push message, read from its JSON
// {"body": {"ticker": …}, "extra": {key: value, …}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String ticker;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) throws Exception {
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            ticker = body.optString("ticker", null);
        }
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> keys = ex.keys(); keys.hasNext();) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }
}
