// Stand-in of the app's server, written for this app: the shapes the app's parsers read (user
// items, account info, group items, coupons), built from the stand-in server's state.
package com.calbevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.o;

final class Views {

    private Views() {
    }

    /** GetUserInfoListData.UserInfoDataItem. */
    static JsonObject userItem(StandInServer.Req r, State.User u, long time) {
        return o("uid", String.valueOf(u.uid), "auth_info", u.auth_info, "time", time,
                "nick_name", u.nick_name, "title", u.title, "department", u.department,
                "hospital", u.hospital, "field", u.field, "is_v", u.is_v, "real_name", u.real_name,
                "user_type", u.user_type, "head", r.url(u.head),
                "resume", u.resume, "desp", u.desp);
    }

    static String bmi(State.User u) {
        if (u.bmi != null && !u.bmi.isEmpty()) {
            return u.bmi;
        }
        if (u.body_height > 0 && u.body_weight > 0) {
            double m = u.body_height / 100.0;
            return String.format(Locale.ROOT, "%.1f", u.body_weight / (m * m));
        }
        return "";
    }

    static JsonObject dmInfo(State.User u) {
        return o("type", u.dm_type, "diagnosis_time", u.diagnosis_time);
    }

    /** Star average of a doctor's comments, as float text. */
    static String star(State st, long doctor) {
        int n = 0, sum = 0;
        for (State.Comment c : st.comments) {
            if (c.doctor == doctor) {
                n++;
                sum += c.star;
            }
        }
        return n == 0 ? "5.0" : String.format(Locale.ROOT, "%.1f", sum / (double) n);
    }

    static int commentNum(State st, long doctor) {
        int n = 0;
        for (State.Comment c : st.comments) {
            if (c.doctor == doctor) {
                n++;
            }
        }
        return n;
    }

    static int serviceNum(State st, long doctor, String serviceId) {
        int n = 0;
        for (State.Order o : st.orders.values()) {
            if (o.doctor == doctor && o.state == 3 && (serviceId == null || serviceId.equals(o.service_id))) {
                n++;
            }
        }
        return n;
    }

    static JsonArray services(State st, State.User d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : d.services) {
            String id = s.get("service_id").getAsString();
            list.add(o("service_id", id, "service_type", s.get("service_type"), "desp", s.get("desp"),
                    "price", s.get("price"), "duration_unit", s.get("duration_unit"),
                    "duration_value", s.get("duration_value"), "star", star(st, d.uid),
                    "comment_num", commentNum(st, d.uid), "service_num", serviceNum(st, d.uid, id)));
        }
        return arr(list);
    }

    /** The ongoing paid consult between a patient and a doctor, or null. */
    static State.Order ongoingConsult(State st, long patient, long doctor) {
        State.Order found = null;
        for (State.Order o : st.orders.values()) {
            if (o.patient == patient && o.doctor == doctor && State.consultState(o) == 1) {
                found = o;
            }
        }
        return found;
    }

    static JsonObject consultInfo(State st, State.Order o) {
        if (o == null) {
            return null;
        }
        State.Group g = o.groupId == null ? null : st.groups.get(o.groupId);
        return o("consult_state", State.consultState(o), "group_id", g == null ? "" : String.valueOf(g.group_id),
                "easemob_group_id", g == null ? "" : g.easemob_group_id);
    }

    static JsonObject visitInfo(State st, long patient, long doctor) {
        State.Relation rel = st.relation(doctor, patient);
        if (rel == null) {
            return null;
        }
        State.Group g = st.groups.get(rel.groupId);
        return o("visit_state", 1, "group_id", g == null ? "" : String.valueOf(g.group_id),
                "easemob_group_id", g == null ? "" : g.easemob_group_id);
    }

    static int validCoupons(State st, long uid) {
        int n = 0;
        for (State.Coupon c : st.coupons) {
            if (c.owner == uid && c.usedBy == null && c.valid_time > State.now()) {
                n++;
            }
        }
        return n;
    }

    /** AccountInfo of user u as seen by the caller me. */
    static JsonObject accountInfo(StandInServer.Req r, State.User me, State.User u) {
        State st = r.state;
        boolean self = me.uid == u.uid;
        int followNum = 0, followerNum = 0, groupNum = 0, tweetNum = 0;
        for (String k : st.follows.keySet()) {
            String[] p = k.split(":");
            followNum += p[0].equals(String.valueOf(u.uid)) ? 1 : 0;
            followerNum += p[1].equals(String.valueOf(u.uid)) ? 1 : 0;
        }
        for (State.Group g : st.groups.values()) {
            groupNum += g.members.containsKey(u.uid) && g.group_type != 4 ? 1 : 0;
        }
        for (JsonObject a : st.articles) {
            tweetNum += a.get("uid").getAsLong() == u.uid ? 1 : 0;
        }
        JsonObject info = o("uid", u.uid, "account", self ? u.phone : "",
                "account_state", self ? st.accountState(u) : u.chat_state,
                "real_name", u.real_name, "nick_name", u.nick_name,
                "wallet_balance", self ? State.money(u.walletCents) : "",
                "head", r.url(u.head), "auth_info", u.auth_info, "user_type", u.user_type,
                "coupons_num", self ? validCoupons(st, u.uid) : 0,
                "follow_num", followNum, "follower_num", followerNum, "group_num", groupNum,
                "is_follow", st.follows(me.uid, u.uid), "is_followed", st.follows(u.uid, me.uid),
                "tweet_num", tweetNum, "account_type", 0,
                "remain_invite_patient_num", self ? u.remainInvitePatient : -1,
                "remain_invite_doctor_num", self ? u.remainInviteDoctor : -1);
        info.add("patient_info", o("sex", u.sex, "age", u.age, "bmi", bmi(u), "dm_info", dmInfo(u),
                "personal_info", u.personal_info, "is_vip", false, "patient_type", u.patient_type,
                "body_height", u.body_height, "body_weight", u.body_weight));
        if (State.isDoctor(u)) {
            info.add("doctor_info", o("hospital", u.hospital, "department", u.department, "title", u.title,
                    "field", u.field, "resume", u.resume, "is_v", u.is_v, "is_consult", u.is_consult,
                    "consult_service_list", services(st, u)));
            info.add("consult_info", consultInfo(st, ongoingConsult(st, me.uid, u.uid)));
            info.add("visit_info", visitInfo(st, me.uid, u.uid));
            List<JsonObject> official = new ArrayList<>();
            for (State.Group g : st.groups.values()) {
                if (g.group_type == 2 && g.owner == u.uid) {
                    official.add(groupItem(r, g));
                }
            }
            info.add("official_group_list", arr(official));
        }
        return info;
    }

    /** GetGroupListData.GroupDataItem. */
    static JsonObject groupItem(StandInServer.Req r, State.Group g) {
        State st = r.state;
        State.User doctor = st.users.get(g.doctorUid != 0 ? g.doctorUid : g.owner);
        if (!State.isDoctor(doctor)) {
            doctor = null; // a group a patient made
        }
        State.Order order = g.orderId == null ? null : st.orders.get(g.orderId);
        String head = g.group_head;
        if ((head == null || head.isEmpty()) && doctor != null) {
            head = doctor.head;
        }
        return o("group_id", String.valueOf(g.group_id), "easemob_group_id", g.easemob_group_id,
                "group_name", g.group_name, "group_head", r.url(head), "group_desp", g.group_desp,
                "group_type", g.group_type, "consult_order_id", g.orderId == null ? "" : g.orderId,
                "consult_state", order == null ? 0 : State.consultState(order),
                "doctor_name", doctor == null ? "" : doctor.real_name,
                "doctor_uid", doctor == null ? "" : String.valueOf(doctor.uid),
                "doctor_department", doctor == null ? "" : doctor.department,
                "doctor_hospital", doctor == null ? "" : doctor.hospital,
                "doctor_title", doctor == null ? "" : doctor.title,
                "is_v", doctor == null ? 0 : doctor.is_v, "group_members", g.members.size(),
                "visit_state", g.group_type == 3 ? g.visit_state : 0,
                "consult_start_time", order == null ? 0 : order.start_time,
                "consult_end_time", order == null ? 0 : order.end_time,
                "consult_condition_desp", order == null ? "" : order.condition_desp, "time", g.time);
    }

    static JsonObject coupon(StandInServer.Req r, State.Coupon c) {
        return o("type", c.type, "code", c.code, "price", State.plain(c.priceCents), "name", c.name,
                "icon", r.url(c.icon), "valid_time", c.valid_time);
    }
}
