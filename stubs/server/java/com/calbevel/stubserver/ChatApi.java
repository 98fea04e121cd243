// Stand-in of the app's server, written for this app: the chat transport that the chat-SDK
// replacement (stubs/android/com/easemob) calls (see chat-transport.md): chat login with
// username = uid and password = MD5 of the uid, sending to a user or a chat group, polling the
// inbox, chat files and the chat groups (the server's own groups, keyed by easemob_group_id).
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.o;

final class ChatApi {

    private ChatApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "chat/login", ChatApi::login);
        s.route("POST", "chat/logout", ChatApi::logout);
        s.route("POST", "chat/send", ChatApi::send);
        s.route("GET", "chat/poll", ChatApi::poll);
        s.route("POST", "chat/file", ChatApi::upload);
        s.prefix("GET", "chat/file/", ChatApi::download);
        s.route("GET", "chat/groups", ChatApi::groups);
        s.route("GET", "chat/group", ChatApi::group);
    }

    static State.User me(Req r) {
        String token = r.s("token");
        Long uid = token == null ? null : r.state.chatTokens.get(token);
        if (uid == null || !r.state.users.containsKey(uid)) {
            throw fail(401, "unknown or expired chat token");
        }
        return r.state.users.get(uid);
    }

    static Object login(Req r) {
        State.User u = r.state.user(r.s("username"));
        if (u == null || !State.md5(String.valueOf(u.uid)).equalsIgnoreCase(r.s("password", ""))) {
            throw fail(401, "wrong chat user or password");
        }
        String token = r.state.hex(16);
        r.state.chatTokens.put(token, u.uid);
        return o("token", token, "seq", r.state.inboxSeq(u.uid));
    }

    static Object logout(Req r) {
        String token = r.s("token");
        if (token != null) {
            r.state.chatTokens.remove(token);
        }
        return null;
    }

    static Object send(Req r) {
        State.User me = me(r);
        if (!r.json.has("msg") || !r.json.get("msg").isJsonObject()) {
            throw fail(400, "msg missing");
        }
        JsonObject msg = r.json.getAsJsonObject("msg").deepCopy();
        if (!String.valueOf(me.uid).equals(msg.has("from") ? msg.get("from").getAsString() : "")) {
            throw fail(403, "from is not the token's user");
        }
        if (!msg.has("to")) {
            throw fail(400, "to missing");
        }
        int code = r.state.sendChat(msg, me.uid);
        if (code == 404) {
            throw fail(404, "no such user or group: " + msg.get("to").getAsString());
        }
        if (code == 403) {
            throw fail(403, "not a member of group " + msg.get("to").getAsString());
        }
        return o("msg_id", msg.has("msg_id") ? msg.get("msg_id") : null, "time", System.currentTimeMillis());
    }

    static Object poll(Req r) {
        State.User me = me(r);
        long after = r.l("after", 0);
        List<JsonObject> out = new ArrayList<>();
        List<State.ChatEntry> box = r.state.inboxes.get(me.uid);
        if (box != null) {
            for (State.ChatEntry e : box) {
                if (e.seq > after) {
                    out.add(e.msg);
                }
            }
        }
        return o("seq", r.state.inboxSeq(me.uid), "messages", arr(out));
    }

    static Object upload(Req r) {
        me(r);
        String key = "chat/file/" + r.state.newId() + "-" + r.state.hex(4);
        r.state.files.put(key, r.body);
        return o("url", r.base + key);
    }

    static Object download(Req r) {
        byte[] bytes = r.state.files.get(r.path);
        if (bytes == null) {
            return new StandInServer.Raw(404, "text/plain", "not found".getBytes());
        }
        return new StandInServer.Raw(200, "application/octet-stream", bytes);
    }

    static JsonObject groupJson(State.Group g) {
        List<String> members = new ArrayList<>();
        for (Long m : g.members.keySet()) {
            members.add(String.valueOf(m));
        }
        return o("group_id", g.easemob_group_id, "name", g.group_name, "owner", String.valueOf(g.owner),
                "members", State.strings(members));
    }

    static Object groups(Req r) {
        State.User me = me(r);
        List<JsonObject> out = new ArrayList<>();
        for (State.Group g : r.state.groups.values()) {
            if (g.members.containsKey(me.uid)) {
                out.add(groupJson(g));
            }
        }
        return arr(out);
    }

    static Object group(Req r) {
        me(r);
        State.Group g = r.state.group(r.s("group_id"));
        if (g == null) {
            throw fail(404, "no such group");
        }
        return groupJson(g);
    }
}
