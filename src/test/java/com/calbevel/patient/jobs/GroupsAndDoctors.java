package com.calbevel.patient.jobs;

import android.view.View;

import com.calbevel.patient.Phone;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the group and doctor job tests: whether a window shows a text, the server seen from outside. */
final class GroupsAndDoctors {

    static boolean shows(String text) {
        for (View r : Phone.windows()) {
            if (Phone.find(r, text) != null) {
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        return com.calbevel.patient.util.Util.getMD5(s);
    }

    /** A call to the stand-in server as another client would make it; answers the envelope. */
    static JsonObject call(String method, String path, String... params) {
        try {
            JsonObject body = new JsonObject();
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                body.addProperty(params[i], params[i + 1]);
                q.append(q.length() == 0 ? "?" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            return Phone.server(method, path + (method.equals("GET") ? q : ""), method.equals("POST") ? body.toString() : null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The session key of a seed account. */
    static String skey(String phone, String password) {
        return call("POST", "api/v1/account/login", "account", phone, "passwd", md5(password))
                .getAsJsonObject("data").get("skey").getAsString();
    }

    /** The uids of a group's members, as the server holds them. */
    static List<String> members(String skey, String groupId) {
        List<String> uids = new ArrayList<>();
        call("GET", "api/v1/group/getGroupMemberList", "skey", skey, "group_id", groupId).getAsJsonObject("data")
                .getAsJsonArray("user_list").forEach(u -> uids.add(u.getAsJsonObject().get("uid").getAsString()));
        return uids;
    }

    private GroupsAndDoctors() {
    }
}
