// Stand-in of the app's server, written for this app: accounts, login, SMS codes, passwords,
// QQ binding, profiles, follows, user search and personal tweets.
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.indexPage;
import static com.calbevel.stubserver.StandInServer.o;

final class AccountApi {

    private AccountApi() {
    }

    static void register(StandInServer s) {
        // logged-out calls: never 103
        s.route("POST", "api/v1/account/login", AccountApi::login);
        s.route("POST", "api/v1/account/register", AccountApi::registerAccount);
        s.route("POST", "api/v1/account/sendSmsCode", AccountApi::sendSmsCode);
        s.route("POST", "api/v1/account/checkSmsCode", AccountApi::checkSmsCode);
        s.route("POST", "api/v1/account/changePassword", AccountApi::changePassword);
        s.route("GET", "api/v1/account/bindState", AccountApi::bindState);
        s.route("GET", "api/v1/account/thirdAuth", AccountApi::thirdAuth);
        // users
        s.route("POST", "api/v1/user/updateUserInfo", AccountApi::updateUserInfo);
        s.route("GET", "api/v1/user/getUserInfo", AccountApi::getUserInfo);
        s.route("GET", "api/v1/user/getUserInfoBatch", AccountApi::getUserInfoBatch);
        s.route("POST", "api/v1/user/searchAccount", AccountApi::searchAccount);
        s.route("POST", "api/v1/user/followUser", AccountApi::followUser);
        s.route("GET", "api/v1/user/getFollowList", r -> followList(r, true));
        s.route("GET", "api/v1/user/getFollowerList", r -> followList(r, false));
        s.route("GET", "api/v1/user/getPersonalTweets", AccountApi::getPersonalTweets);
    }

    static Object login(Req r) {
        State st = r.state;
        State.User u;
        if (r.i("login_type", 0) == 1) {
            String openid = r.s("openid");
            if (openid == null || r.s("access_token") == null) {
                throw fail(204, "QQ授权信息不完整");
            }
            u = st.byOpenid(openid);
            if (u == null) {
                // first QQ login: the QQ registration saves nick and avatar afterwards
                u = st.newUser(Long.parseLong(st.newId()), null, null);
                u.openid = openid;
                u.registered = false;
                StandInServer.log("QQ user " + u.uid + " created for openid " + openid);
            }
        } else {
            String account = r.s("account");
            u = account == null ? null : st.byPhone(account.trim());
            if (u == null) {
                throw fail(201, "账号不存在");
            }
            if (!st.checkPassword(u, r.s("passwd"))) {
                throw fail(202, "密码错误");
            }
        }
        String skey = st.newSession(u.uid);
        return o("uid", String.valueOf(u.uid), "skey", skey, "timestamp", String.valueOf(State.now()));
    }

    static Object registerAccount(Req r) {
        State st = r.state;
        String phone = r.s("account");
        String passwd = r.s("passwd");
        if (phone == null || passwd == null) {
            throw fail(204, "请填写手机号和密码");
        }
        phone = phone.trim();
        if (st.byPhone(phone) != null) {
            throw fail(202, "该手机号已注册");
        }
        if (!st.smsValid(phone, r.s("verify_code"))) {
            throw fail(205, "验证码错误或已过期");
        }
        st.smsCodes.remove(phone);
        State.User u = st.newUser(Long.parseLong(st.newId()), phone, passwd);
        u.nick_name = r.s("nick_name", "");
        u.head = r.s("head", "");
        for (State.Invite i : st.invites) {
            if (i.phone.equals(phone) && i.user_type == 0 && !State.isDoctor(st.users.get(i.from)) && i.state == 0) {
                i.state = 1; // a patient's invitation: the invited friend has registered
            }
        }
        StandInServer.log("registered user " + u.uid + " (" + phone + ")");
        return o("uid", String.valueOf(u.uid), "nick_name", u.nick_name);
    }

    static Object sendSmsCode(Req r) {
        String phone = r.s("phone");
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw fail(204, "手机号格式不正确");
        }
        r.state.issueSms(phone.trim());
        return null;
    }

    static Object checkSmsCode(Req r) {
        if (!r.state.smsValid(r.s("phone") == null ? null : r.s("phone").trim(), r.s("code"))) {
            throw fail(205, "验证码错误或已过期");
        }
        return null;
    }

    static Object changePassword(Req r) {
        State st = r.state;
        String phone = r.s("account");
        State.User u = phone == null ? null : st.byPhone(phone.trim());
        if (u == null) {
            throw fail(201, "账号不存在");
        }
        if (r.s("passwd") == null) {
            throw fail(204, "请填写新密码");
        }
        if (!st.smsValid(u.phone, r.s("verify_code"))) {
            throw fail(205, "验证码错误或已过期");
        }
        st.smsCodes.remove(u.phone);
        st.setPassword(u, r.s("passwd"));
        return null;
    }

    static Object bindState(Req r) {
        String openid = r.s("openid");
        State.User u = openid == null ? null : r.state.byOpenid(openid);
        if (u == null || !u.registered) {
            throw fail(201, "未绑定");
        }
        return o("uid", String.valueOf(u.uid));
    }

    static Object thirdAuth(Req r) {
        return o("need_secret", r.state.setting("qq_need_secret", 1),
                "secret", r.state.settings.has("qq_secret") ? r.state.settings.get("qq_secret").getAsString() : "");
    }

    /** Both stacks: only keys present (and not at their defaults) change. */
    static Object updateUserInfo(Req r) {
        State.User u = r.me();
        String v;
        if ((v = r.s("nick_name")) != null) u.nick_name = v;
        if ((v = r.s("real_name")) != null) u.real_name = v;
        if ((v = r.s("head")) != null) u.head = v;
        if ((v = r.s("department")) != null) u.department = v;
        if ((v = r.s("hospital")) != null) u.hospital = v;
        if ((v = r.s("title")) != null) u.title = v;
        if ((v = r.s("resume")) != null) u.resume = v;
        if ((v = r.s("personal_info")) != null) u.personal_info = v;
        if ((v = r.s("patient_type")) != null) u.patient_type = v;
        if ((v = r.s("field")) != null) u.field = v;
        if ((v = r.s("bmi")) != null) u.bmi = v;
        if (r.i("account_state", 0) != 0) u.chat_state = r.i("account_state", 0);
        if (r.i("sex", 0) != 0) u.sex = r.i("sex", 0);
        if (r.i("age", 1000) != 1000) u.age = r.i("age", 1000);
        if (r.i("body_weight", 0) != 0) u.body_weight = r.i("body_weight", 0);
        if (r.i("body_height", 0) != 0) u.body_height = r.i("body_height", 0);
        if (r.i("dm_type", 0) != 0) u.dm_type = r.i("dm_type", 0);
        if (r.l("diagnosis_time", 0) != 0) u.diagnosis_time = r.l("diagnosis_time", 0);
        if (r.i("is_register", 0) == 1) u.registered = true;
        return null;
    }

    static Object getUserInfo(Req r) {
        State.User me = r.me();
        State.User u = r.toUser(me);
        return Views.accountInfo(r, me, u);
    }

    static Object getUserInfoBatch(Req r) {
        r.me();
        List<JsonObject> list = new ArrayList<>();
        for (String uid : r.s("uids", "").split(",")) {
            State.User u = r.state.user(uid);
            if (u != null) {
                list.add(Views.userItem(r, u, u.created));
            }
        }
        return o("user_list", arr(list), "total_num", list.size(), "hasnext", 0);
    }

    static Object searchAccount(Req r) {
        r.me();
        String keyword = r.s("keyword", "").trim();
        boolean doctorsOnly = r.i("filter_user_flag", 0) == 3;
        List<JsonObject> list = new ArrayList<>();
        for (State.User u : r.state.users.values()) {
            if (doctorsOnly && !State.isDoctor(u)) {
                continue;
            }
            if (keyword.isEmpty() || u.real_name.contains(keyword) || u.nick_name.contains(keyword)
                    || u.department.contains(keyword) || u.hospital.contains(keyword) || u.field.contains(keyword)) {
                list.add(Views.userItem(r, u, u.created));
            }
        }
        JsonObject page = indexPage(r, list, "user_list", r.state.setting("page_size", 20));
        page.addProperty("keyword", keyword);
        return page;
    }

    /** opt 1 = follow, 0 = unfollow. */
    static Object followUser(Req r) {
        State.User me = r.me();
        State.User to = r.state.user(r.s("to_uid"));
        if (to == null) {
            throw fail(210, "用户不存在");
        }
        if (to.uid == me.uid) {
            throw fail(211, "不能关注自己");
        }
        String key = me.uid + ":" + to.uid;
        if (r.i("opt", 1) == 1) {
            r.state.follows.putIfAbsent(key, State.now());
        } else {
            r.state.follows.remove(key);
        }
        return null;
    }

    /** following: users whom to_uid follows; else its followers. */
    static Object followList(Req r, boolean following) {
        State.User me = r.me();
        State.User of = r.toUser(me);
        List<JsonObject> list = new ArrayList<>();
        for (java.util.Map.Entry<String, Long> e : r.state.follows.entrySet()) {
            String[] p = e.getKey().split(":");
            String mine = following ? p[0] : p[1];
            String other = following ? p[1] : p[0];
            if (mine.equals(String.valueOf(of.uid))) {
                State.User u = r.state.user(other);
                if (u != null) {
                    list.add(Views.userItem(r, u, e.getValue()));
                }
            }
        }
        if (!following && of.uid == me.uid) {
            me.seenFollowers = State.now();
        }
        return cursorPage(r, list, "time", "uid", "user_list", r.state.setting("page_size", 20));
    }

    static Object getPersonalTweets(Req r) {
        r.me();
        State.User of = r.state.user(r.s("to_uid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : r.state.articles) {
            if (of != null && a.get("uid").getAsLong() == of.uid) {
                list.add(o("time", a.get("time"), "tid", a.get("id"), "title", a.get("title"),
                        "url", r.url("stub/page/article/" + a.get("id").getAsString()),
                        "cover", r.url(a.has("cover") ? a.get("cover").getAsString() : ""),
                        "author", of.real_name, "deputy", of.title, "brief", a.get("brief"),
                        "author_head", r.url(of.head)));
            }
        }
        return cursorPage(r, list, "time", "tid", "tweet_list", r.state.setting("page_size", 20));
    }
}
