// Stand-in of the app's server, written for this app: the image upload and the files it serves,
// small web pages (articles, coupon rules), and stub/... admin endpoints for tests and for acting
// as another user (a doctor) from outside, e.g. with curl: read an issued SMS code, invite a
// patient, send a red envelope (with its chat message), push a notice, credit a wallet, end a
// consult, publish an article.
package com.calbevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static com.calbevel.stubserver.StandInServer.GSON;
import static com.calbevel.stubserver.StandInServer.Raw;
import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.o;

final class StubApi {

    private StubApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "uploadPic", StubApi::uploadPic);
        s.prefix("GET", "img/", StubApi::image);
        s.prefix("GET", "stub/page/article/", StubApi::articlePage);
        s.route("GET", "stub/page/coupon-rules", StubApi::couponRulesPage);
        s.route("GET", "stub/sms", StubApi::sms);
        s.route("POST", "stub/invite", StubApi::invite);
        s.route("POST", "stub/hongbao", StubApi::hongbao);
        s.route("POST", "stub/push", StubApi::push);
        s.route("POST", "stub/credit", StubApi::credit);
        s.route("POST", "stub/endConsult", StubApi::endConsult);
        s.route("POST", "stub/article", StubApi::article);
    }

    static Raw json(int status, JsonObject o) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- image upload: multipart/form-data with a part named "file"; answers {"url": ...} ----

    static Object uploadPic(Req r) {
        byte[] file = filePart(r.contentType, r.body);
        if (file == null || file.length == 0) {
            return json(400, o("error", "no file part"));
        }
        String key = "img/" + r.state.newId() + "-" + r.state.hex(4) + ".jpg";
        r.state.files.put(key, file);
        StandInServer.log("stored " + file.length + " bytes as " + key + " (imgtype " + r.s("imgtype", "1") + ")");
        return json(200, o("url", r.base + key));
    }

    static byte[] filePart(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                return null;
            }
            if (head.contains("name=\"file\"")) {
                byte[] out = new byte[next - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Object image(Req r) {
        byte[] bytes = r.state.files.get(r.path);
        if (bytes == null) {
            return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(200, "image/jpeg", bytes);
    }

    static Object articlePage(Req r) {
        String id = r.path.substring("stub/page/article/".length());
        for (JsonObject a : r.state.articles) {
            if (a.get("id").getAsString().equals(id)) {
                State.User author = r.state.users.get(a.get("uid").getAsLong());
                return html(a.get("title").getAsString(), "<p>" + esc(author.real_name + " " + author.title) + "</p><p>"
                        + esc(a.get("brief").getAsString()) + "</p>");
            }
        }
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static Object couponRulesPage(Req r) {
        JsonObject coupon = r.state.seed.getAsJsonObject("console").getAsJsonObject("coupon");
        return html("优惠券规则", "<p>" + esc(coupon.get("readme_abstract").getAsString()) + "</p>");
    }

    // ---- admin ----

    static State.User userByUidOrPhone(Req r) {
        State.User u = r.has("uid") ? r.state.user(r.s("uid")) : r.has("phone") ? r.state.byPhone(r.s("phone").trim()) : null;
        if (u == null) {
            throw fail(210, "no such user (give uid or phone)");
        }
        return u;
    }

    /** GET stub/sms?phone=...: the code last issued for the phone. */
    static Object sms(Req r) {
        String phone = r.s("phone", "").trim();
        String[] c = r.state.smsCodes.get(phone);
        if (c == null) {
            throw fail(404, "no code issued for " + phone);
        }
        return o("phone", phone, "code", c[0], "time", Long.parseLong(c[1]));
    }

    /** POST stub/invite {skey of a doctor, phone}: the doctor invites a patient by phone. */
    static Object invite(Req r) {
        State st = r.state;
        State.User doctor = r.me();
        if (!State.isDoctor(doctor)) {
            throw fail(403, "only doctors invite patients here");
        }
        String phone = r.s("phone", "").trim();
        for (State.Invite i : st.invites) {
            if (i.from == doctor.uid && i.phone.equals(phone) && i.user_type == 0 && i.state == 0) {
                throw fail(208, "already invited");
            }
        }
        State.Invite i = new State.Invite();
        i.from = doctor.uid;
        i.phone = phone;
        i.user_type = 0;
        i.time = State.now();
        st.invites.add(i);
        State.User patient = st.byPhone(phone);
        StandInServer.log("doctor " + doctor.uid + " invites " + phone
                + (patient == null ? " (not registered yet)" : " (user " + patient.uid + ", account_state 4)"));
        return o("phone", phone, "registered", patient != null);
    }

    /**
     * POST stub/hongbao {skey of the sender, red_id of a seed envelope | prizes [{name, price,
     * valid_days}] | price and count, group_id (id or chat id) | to_uid, text}: sends a red envelope
     * and its chat message (msg.content.type 17, message.hongbao.id).
     */
    static Object hongbao(Req r) {
        State st = r.state;
        State.User from = r.me();
        State.RedEnvelope env;
        if (r.has("red_id")) {
            env = st.redEnvelopes.get(r.s("red_id"));
            if (env == null || env.from != from.uid) {
                throw fail(404, "no envelope " + r.s("red_id") + " of this sender");
            }
        } else {
            env = new State.RedEnvelope();
            env.red_id = st.newId();
            env.from = from.uid;
            env.time = State.now();
            env.expire = env.time + 86400L * r.i("valid_days", 7);
            if (r.json.has("prizes") && r.json.get("prizes").isJsonArray()) {
                for (JsonElement p : r.json.getAsJsonArray("prizes")) {
                    env.prizes.add(State.prize(p.getAsJsonObject()));
                }
            } else {
                for (int i = 0; i < Math.max(1, r.i("count", 1)); i++) {
                    State.Prize p = new State.Prize();
                    p.name = r.s("name", "红包优惠券");
                    p.priceCents = State.cents(r.d("price", 5));
                    p.validDays = 30;
                    env.prizes.add(p);
                }
            }
            st.redEnvelopes.put(env.red_id, env);
        }
        if (r.has("group_id")) {
            State.Group g = st.group(r.s("group_id"));
            if (g == null) {
                throw fail(404, "no such group");
            }
            env.groupId = g.group_id;
            env.toUid = null;
        } else if (r.has("to_uid")) {
            State.User to = st.user(r.s("to_uid"));
            if (to == null) {
                throw fail(404, "no such user");
            }
            env.toUid = to.uid;
            env.groupId = null;
        }
        if (env.groupId == null && env.toUid == null) {
            throw fail(400, "give group_id or to_uid");
        }
        JsonObject attrs = o("msg.content.type", 17, "message.hongbao.id", env.red_id, "msg.uid", String.valueOf(from.uid),
                "nick_name", from.nick_name, "real_name", from.real_name);
        JsonObject msg = o("msg_id", "hb" + st.newId(), "from", String.valueOf(from.uid),
                "to", env.groupId != null ? st.groups.get(env.groupId).easemob_group_id : String.valueOf(env.toUid),
                "chat_type", env.groupId != null ? "GroupChat" : "Chat", "type", "TXT",
                "time", System.currentTimeMillis(), "body", o("text", r.s("text", "红包")), "attributes", attrs);
        int code = st.sendChat(msg, from.uid);
        if (code != 0) {
            throw fail(code, code == 403 ? "the sender is not a member of the group" : "chat message not delivered");
        }
        return o("red_id", env.red_id, "msg", msg);
    }

    /** POST stub/push {uid | phone, message_type 1 notice / 2 coupon, content}: a notice message. */
    static Object push(Req r) {
        State.User u = userByUidOrPhone(r);
        r.state.addMessage(u.uid, r.i("message_type", 1), r.s("content", ""));
        State.Message m = r.state.messages.get(r.state.messages.size() - 1);
        return o("message_id", m.message_id, "uid", String.valueOf(u.uid));
    }

    /** POST stub/credit {uid | phone, amount, trade_type (default 6), comment}: credits a wallet. */
    static Object credit(Req r) {
        State.User u = userByUidOrPhone(r);
        long cents = State.cents(r.d("amount", 0));
        u.walletCents += cents;
        r.state.addTrade(u.uid, r.i("trade_type", 6), cents, null, r.s("comment", "credit"));
        return o("uid", String.valueOf(u.uid), "wallet_balance", State.money(u.walletCents));
    }

    /** POST stub/endConsult {order_id}: the consult of a paid order ends now. */
    static Object endConsult(Req r) {
        State.Order o = r.state.orders.get(r.s("order_id", ""));
        if (o == null || o.state != 3) {
            throw fail(404, "no paid order " + r.s("order_id"));
        }
        o.end_time = Math.min(o.end_time, State.now() - 1);
        return o("order_id", o.order_id, "consult_state", State.consultState(o));
    }

    /** POST stub/article {skey of a doctor, title, brief}: publishes an article. */
    static Object article(Req r) {
        State.User author = r.me();
        JsonObject a = o("id", r.state.newId(), "uid", author.uid, "title", r.s("title", "无题"),
                "brief", r.s("brief", ""), "time", State.now());
        r.state.articles.add(a);
        r.state.articleRefreshTime = State.now();
        return a;
    }
}
