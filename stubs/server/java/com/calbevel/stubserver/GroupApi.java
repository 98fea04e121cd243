// Stand-in of the app's server, written for this app: groups and their members. Each group has a
// chat group id (easemob_group_id); the chat transport's groups are these groups.
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.indexPage;
import static com.calbevel.stubserver.StandInServer.o;

final class GroupApi {

    private GroupApi() {
    }

    static void register(StandInServer s) {
        s.route("GET", "api/v1/group/getGroupList", GroupApi::getGroupList);
        s.route("GET", "api/v1/group/getRecommendGroupList", GroupApi::getRecommendGroupList);
        s.route("GET", "api/v1/group/getGroupInfo", GroupApi::getGroupInfo);
        s.route("GET", "api/v1/group/getGroupInfoBatch", GroupApi::getGroupInfoBatch);
        s.route("GET", "api/v1/group/getGroupMemberList", GroupApi::getGroupMemberList);
        s.route("POST", "api/v1/group/addGroupMember", GroupApi::addGroupMember);
        s.route("POST", "api/v1/group/deleteGroupMember", GroupApi::deleteGroupMember);
        s.route("POST", "api/v1/group/joinGroup", GroupApi::joinGroup);
    }

    static State.Group find(Req r, String... keys) {
        for (String k : keys) {
            State.Group g = r.state.group(r.s(k));
            if (g != null) {
                return g;
            }
        }
        throw fail(213, "群组不存在");
    }

    static Object getGroupList(Req r) {
        State.User me = r.me();
        State.User of = r.toUser(me);
        List<JsonObject> list = new ArrayList<>();
        for (State.Group g : r.state.groups.values()) {
            if (of != null && g.members.containsKey(of.uid)) {
                list.add(Views.groupItem(r, g));
            }
        }
        return cursorPage(r, list, "time", "group_id", "group_list", r.state.setting("page_size", 20));
    }

    static Object getRecommendGroupList(Req r) {
        r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.Group g : r.state.groups.values()) {
            if (g.recommend) {
                list.add(Views.groupItem(r, g));
            }
        }
        return indexPage(r, list, "group_list", r.state.setting("page_size", 20));
    }

    static Object getGroupInfo(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.Group g = find(r, "group_id", "easemob_group_id");
        JsonObject info = Views.groupItem(r, g);
        List<JsonObject> doctors = new ArrayList<>();
        for (Map.Entry<Long, Long> m : g.members.entrySet()) {
            State.User u = st.users.get(m.getKey());
            if (State.isDoctor(u)) {
                doctors.add(Views.userItem(r, u, m.getValue()));
            }
        }
        info.add("doctor_list", arr(doctors));
        info.add("assistant_list", arr(new ArrayList<JsonObject>())); // no assistants among the app's user types
        State.User p = st.users.get(g.patientUid);
        if (p != null) {
            info.add("patient", o("sex", p.sex, "age", p.age, "uid", String.valueOf(p.uid), "real_name", p.real_name,
                    "nick_name", p.nick_name, "head", r.url(p.head), "dm_type", String.valueOf(p.dm_type),
                    "new_record", 0));
        }
        info.addProperty("join_state", g.members.containsKey(me.uid) ? 2 : 3);
        info.addProperty("member_num", g.members.size());
        info.addProperty("member_limit", g.member_limit);
        return info;
    }

    static Object getGroupInfoBatch(Req r) {
        r.me();
        List<JsonObject> list = new ArrayList<>();
        for (String id : r.s("group_id_list", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            State.Group g = r.state.group(id);
            // an unknown chat id answers group_type 0, which drops the app's cached group
            list.add(g != null ? Views.groupItem(r, g)
                    : o("group_id", "", "easemob_group_id", id.trim(), "group_type", 0));
        }
        return o("group_list", arr(list));
    }

    static Object getGroupMemberList(Req r) {
        r.me();
        State.Group g = find(r, "group_id", "easemob_group_id");
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> m : g.members.entrySet()) {
            State.User u = r.state.users.get(m.getKey());
            if (u != null) {
                list.add(Views.userItem(r, u, m.getValue()));
            }
        }
        return cursorPage(r, list, "time", "uid", "user_list", r.state.setting("page_size", 20));
    }

    static void add(State.Group g, State.User u) {
        if (g.members.containsKey(u.uid)) {
            return;
        }
        if (g.members.size() >= g.member_limit) {
            throw fail(214, "群成员已满");
        }
        g.members.put(u.uid, State.now());
    }

    static Object addGroupMember(Req r) {
        State.User me = r.me();
        State.Group g = find(r, "group_id");
        if (!g.members.containsKey(me.uid)) {
            throw fail(215, "你不是该群成员");
        }
        for (String uid : r.s("uid_list", "").split(",")) {
            State.User u = r.state.user(uid);
            if (u == null) {
                throw fail(210, "用户不存在");
            }
            add(g, u);
        }
        return null;
    }

    static Object deleteGroupMember(Req r) {
        State.User me = r.me();
        State.Group g = find(r, "group_id");
        for (String uid : r.s("uid_list", "").split(",")) {
            State.User u = r.state.user(uid);
            if (u == null || !g.members.containsKey(u.uid)) {
                continue;
            }
            if (u.uid != me.uid && g.owner != me.uid) {
                throw fail(216, "只有群主可以移除成员");
            }
            g.members.remove(u.uid);
        }
        return null;
    }

    static Object joinGroup(Req r) {
        State.User me = r.me();
        State.Group g = find(r, "group_id");
        if (g.group_type == 3 || g.group_type == 4) {
            throw fail(217, "该群不能申请加入");
        }
        add(g, me);
        return null;
    }
}
