// Stand-in of the app's server, written for this app: articles, the console, the discovery page,
// notice messages and the reminder counters.
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.calbevel.stubserver.StandInServer.GSON;
import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.indexPage;
import static com.calbevel.stubserver.StandInServer.o;

final class AppApi {

    private AppApi() {
    }

    static void register(StandInServer s) {
        s.route("GET", "api/v1/app/getArticleList", AppApi::getArticleList);
        s.route("GET", "api/v1/app/getConsole", AppApi::getConsole);
        s.route("GET", "api/v1/app/getDiscoverData", AppApi::getDiscoverData);
        s.route("GET", "api/v1/app/getMessageList", AppApi::getMessageList);
        s.route("GET", "api/v1/app/getReminderNum", AppApi::getReminderNum);
    }

    static Object getArticleList(Req r) {
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : r.state.articles) {
            State.User author = r.state.users.get(a.get("uid").getAsLong());
            list.add(o("id", a.get("id"), "uid", a.get("uid").getAsString(), "author", author.real_name,
                    "time", a.get("time"), "title", a.get("title"),
                    "cover", r.url(a.has("cover") ? a.get("cover").getAsString() : ""),
                    "url", r.url("stub/page/article/" + a.get("id").getAsString()), "brief", a.get("brief"),
                    "author_head", r.url(author.head), "is_follow", r.state.follows(me.uid, author.uid) ? 1 : 0));
        }
        StandInServer.sortDesc(list, "time", "id");
        JsonObject page = indexPage(r, list, "article_list", 10);
        page.addProperty("refresh_time", r.state.articleRefreshTime);
        return page;
    }

    static Object getConsole(Req r) {
        JsonObject console = r.state.seed.getAsJsonObject("console");
        String content = GSON.toJson(console.get("medicine"));
        String md5 = State.md5(content);
        JsonObject coupon = console.getAsJsonObject("coupon").deepCopy();
        coupon.addProperty("readme_url", r.url(coupon.get("readme_url").getAsString()));
        JsonObject data = o("dr_titles", console.get("dr_titles"), "dr_departments", console.get("dr_departments"),
                "coupon", coupon, "withdrawal", console.get("withdrawal"));
        if (!md5.equals(r.s("medicine_md5"))) { // left out when the app already holds this list
            data.add("medicine", o("md5", md5, "content", content));
        }
        return data;
    }

    static Object getDiscoverData(Req r) {
        r.me();
        List<JsonObject> recommend = new ArrayList<>();
        int groupNum = 0, memberNum = 0;
        String head = "";
        for (State.Group g : r.state.groups.values()) {
            if (g.group_type == 1 || g.group_type == 2) {
                groupNum++;
                memberNum += g.members.size();
                if (g.recommend && recommend.size() < 4) {
                    recommend.add(o("name", g.group_name, "id", String.valueOf(g.group_id),
                            "member_num", g.members.size(), "type", g.group_type));
                    if (head.isEmpty()) {
                        head = Views.groupItem(r, g).get("group_head").getAsString();
                    }
                }
            }
        }
        return o("recommend_list", arr(recommend),
                "group_entry", o("head", head, "group_num", groupNum, "member_num", memberNum));
    }

    static Object getMessageList(Req r) {
        State.User me = r.me();
        int type = r.i("message_type", 1);
        List<JsonObject> list = new ArrayList<>();
        for (State.Message m : r.state.messages) {
            if (m.uid == me.uid && m.type == type) {
                list.add(o("message_id", m.message_id, "content", m.content, "time", m.time));
                m.read = true;
            }
        }
        return cursorPage(r, list, "time", "message_id", "message_list", r.state.setting("page_size", 20));
    }

    static Object getReminderNum(Req r) {
        State st = r.state;
        State.User me = r.me();
        int followers = 0, notices = 0, couponMsgs = 0, redenv = 0, relations = 0, waiting = 0, history = 0, paying = 0;
        for (java.util.Map.Entry<String, Long> e : st.follows.entrySet()) {
            followers += e.getKey().endsWith(":" + me.uid) && e.getValue() > me.seenFollowers ? 1 : 0;
        }
        for (State.Message m : st.messages) {
            if (m.uid == me.uid && !m.read) {
                notices += m.type == 1 ? 1 : 0;
                couponMsgs += m.type == 2 ? 1 : 0;
            }
        }
        for (State.RedEnvelope env : st.redEnvelopes.values()) {
            boolean mine = (env.toUid != null && env.toUid == me.uid)
                    || (env.groupId != null && st.groups.containsKey(env.groupId)
                    && st.groups.get(env.groupId).members.containsKey(me.uid) && env.from != me.uid);
            boolean opened = false;
            for (JsonObject w : env.winners) {
                opened |= w.get("uid").getAsLong() == me.uid;
            }
            redenv += mine && !opened && env.expire > State.now() && env.winners.size() < env.prizes.size() ? 1 : 0;
        }
        for (State.Relation rel : st.relations) {
            relations += rel.patient == me.uid && rel.time > me.seenRelations ? 1 : 0;
        }
        for (State.Order o : st.orders.values()) {
            if (o.patient != me.uid) {
                continue;
            }
            paying += o.state == 11 ? 1 : 0;
            if (State.consultState(o) == 4) {
                waiting += o.commented ? 0 : 1;
                history += o.end_time > me.seenHistory ? 1 : 0;
            }
        }
        return o("unread_follower_num", followers, "unread_notify_message_num", notices,
                "received_redenv_num", redenv, "article_refresh_time", st.articleRefreshTime,
                "unread_dp_relation_num", relations, "waiting_comment_num", waiting,
                "unread_coupon_message_num", couponMsgs, "unread_history_num", history,
                "paying_order_num", paying, "response_time", (long) st.setting("reminder_interval_ms", 30000));
    }
}
