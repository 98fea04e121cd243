// Stand-in of the app's server, written for this app: doctors, doctor-patient relations and
// invitations (doctors inviting patients, users inviting friends and doctors).
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.indexPage;
import static com.calbevel.stubserver.StandInServer.o;

final class DoctorApi {

    private DoctorApi() {
    }

    static void register(StandInServer s) {
        s.route("GET", "api/v1/doctor/getDoctorList", DoctorApi::getDoctorList);
        s.route("GET", "api/v1/doctor/getMyDoctorList", DoctorApi::getMyDoctorList);
        s.route("POST", "api/v1/doctor/deleteDoctorRelation", DoctorApi::deleteDoctorRelation);
        s.route("GET", "api/v1/doctor/getInviteDoctorList", DoctorApi::getInviteDoctorList);
        s.route("POST", "api/v1/doctor/acceptInvite", DoctorApi::acceptInvite);
        s.route("POST", "api/v1/invite/sendPatientInvite", DoctorApi::sendPatientInvite);
        s.route("GET", "api/v1/invite/getPatientInviteList", DoctorApi::getPatientInviteList);
    }

    static Object getDoctorList(Req r) {
        r.me();
        List<State.User> doctors = new ArrayList<>();
        for (State.User u : r.state.users.values()) {
            if (State.isDoctor(u)) {
                doctors.add(u);
            }
        }
        doctors.sort((a, b) -> a.is_v != b.is_v ? b.is_v - a.is_v : Long.compare(a.uid, b.uid));
        List<JsonObject> list = new ArrayList<>();
        for (State.User d : doctors) {
            list.add(Views.userItem(r, d, d.created));
        }
        return indexPage(r, list, "user_list", r.state.setting("page_size", 20));
    }

    static Object getMyDoctorList(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.User patient = r.toUser(me);
        Map<Long, Long> doctors = new LinkedHashMap<>(); // doctor -> time
        for (State.Relation rel : st.relations) {
            if (rel.patient == patient.uid) {
                doctors.put(rel.doctor, rel.time);
            }
        }
        for (State.Order o : st.orders.values()) {
            if (o.patient == patient.uid && o.state == 3) {
                doctors.merge(o.doctor, o.pay_time, Math::max);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : doctors.entrySet()) {
            State.User d = st.users.get(e.getKey());
            JsonObject visit = Views.visitInfo(st, patient.uid, d.uid);
            State.Order consult = Views.ongoingConsult(st, patient.uid, d.uid);
            JsonObject ci = Views.consultInfo(st, consult);
            list.add(o("uid", String.valueOf(d.uid), "is_v", d.is_v, "nick_name", d.nick_name,
                    "real_name", d.real_name, "title", d.title, "hospital", d.hospital,
                    "department", d.department, "field", d.field, "head", r.url(d.head), "resume", d.resume,
                    "group_id", visit == null ? "" : visit.get("group_id").getAsString(),
                    "easemob_group_id", visit == null ? "" : visit.get("easemob_group_id").getAsString(),
                    "visit_state", visit == null ? 0 : 1, "consult_state", ci == null ? 0 : 1,
                    "consult_group_id", ci == null ? "" : ci.get("group_id").getAsString(),
                    "consult_easemob_group_id", ci == null ? "" : ci.get("easemob_group_id").getAsString(),
                    "time", e.getValue(), "new_record", 0));
        }
        if (r.i("page_flag", 0) != 2 && patient.uid == me.uid) {
            me.seenRelations = State.now();
        }
        return cursorPage(r, list, "time", "uid", "user_list", r.state.setting("page_size", 20));
    }

    static Object deleteDoctorRelation(Req r) {
        State st = r.state;
        State.User me = r.me();
        long doctor = r.l("doctor_uid", 0);
        State.Relation rel = st.relation(doctor, me.uid);
        if (rel == null) {
            throw fail(212, "没有这位医生");
        }
        st.relations.remove(rel);
        State.Group g = st.groups.get(rel.groupId);
        if (g != null) {
            g.members.remove(me.uid);
            g.visit_state = 0;
        }
        return null;
    }

    static List<State.Invite> pendingDoctorInvites(State st, String phone) {
        List<State.Invite> list = new ArrayList<>();
        for (State.Invite i : st.invites) {
            if (i.state == 0 && i.user_type == 0 && i.phone.equals(phone) && State.isDoctor(st.users.get(i.from))) {
                list.add(i);
            }
        }
        return list;
    }

    static Object getInviteDoctorList(Req r) {
        State st = r.state;
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.Invite i : pendingDoctorInvites(st, me.phone == null ? "" : me.phone)) {
            State.User d = st.users.get(i.from);
            List<JsonObject> coupons = new ArrayList<>();
            for (State.Prize p : st.inviteCoupons) {
                coupons.add(o("type", 1, "code", "", "price", State.plain(p.priceCents), "name", p.name,
                        "icon", "", "valid_time", State.now() + 86400L * p.validDays));
            }
            list.add(o("uid", String.valueOf(d.uid), "head", r.url(d.head), "real_name", d.real_name,
                    "nick_name", d.nick_name, "hospital", d.hospital, "department", d.department,
                    "title", d.title, "field", d.field, "resume", d.resume, "coupon_list", arr(coupons)));
        }
        return o("doctor_list", arr(list));
    }

    /** Links the chosen inviting doctors, grants their coupons; other pending invitations are declined. */
    static Object acceptInvite(Req r) {
        State st = r.state;
        State.User me = r.me();
        List<String> ids = Arrays.asList(r.s("doctor_ids", "").replace(" ", "").split(","));
        List<JsonObject> granted = new ArrayList<>();
        for (State.Invite i : pendingDoctorInvites(st, me.phone == null ? "" : me.phone)) {
            if (!ids.contains(String.valueOf(i.from))) {
                i.state = 2;
                continue;
            }
            i.state = 1;
            link(st, st.users.get(i.from), me);
            for (State.Prize p : st.inviteCoupons) {
                State.Coupon c = st.grantCoupon(me.uid, p.name, p.priceCents, p.validDays, "");
                granted.add(o("code", c.code, "icon", "", "name", c.name, "price", State.plain(c.priceCents),
                        "state", c.valid_time > State.now() ? 1 : 2, "type", c.type));
                st.addMessage(me.uid, 2, "您获得了一张" + c.name + "（" + State.plain(c.priceCents) + "元）");
            }
        }
        me.chat_state = 1;
        return o("coupon_list", arr(granted));
    }

    /** A doctor-patient relation with its visit group (group_type 3) and chat group. */
    static State.Relation link(State st, State.User doctor, State.User patient) {
        State.Relation rel = st.relation(doctor.uid, patient.uid);
        if (rel != null) {
            return rel;
        }
        long now = State.now();
        State.Group g = st.newGroup(3, doctor.real_name + "医生和" + patient.nick_name, doctor.uid);
        g.doctorUid = doctor.uid;
        g.patientUid = patient.uid;
        g.members.put(doctor.uid, now);
        g.members.put(patient.uid, now);
        rel = new State.Relation();
        rel.doctor = doctor.uid;
        rel.patient = patient.uid;
        rel.time = now;
        rel.groupId = g.group_id;
        st.relations.add(rel);
        StandInServer.log("doctor " + doctor.uid + " linked with patient " + patient.uid + ", visit group " + g.easemob_group_id);
        return rel;
    }

    static Object sendPatientInvite(Req r) {
        State st = r.state;
        State.User me = r.me();
        String phone = r.s("phone");
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw fail(204, "手机号格式不正确");
        }
        phone = phone.trim();
        int type = r.i("user_type", 0);
        State.Invite existing = null;
        for (State.Invite i : st.invites) {
            if (i.from == me.uid && i.phone.equals(phone) && i.user_type == type) {
                existing = i;
            }
        }
        int remain = type == 1 ? me.remainInviteDoctor : me.remainInvitePatient;
        if (existing != null) {
            if (r.i("reminder", 0) == 0) {
                throw fail(208, "已经邀请过该用户");
            }
            existing.time = State.now();
        } else {
            if (remain <= 0) {
                throw fail(207, "邀请次数已用完");
            }
            State.Invite i = new State.Invite();
            i.from = me.uid;
            i.phone = phone;
            i.user_type = type;
            i.time = State.now();
            i.real_name = r.s("real_name", "");
            i.hospital = r.s("hospital", "");
            i.department = r.s("department", "");
            i.title = r.s("title", "");
            st.invites.add(i);
            remain--;
            if (type == 1) {
                me.remainInviteDoctor = remain;
            } else {
                me.remainInvitePatient = remain;
            }
        }
        StandInServer.log("invitation SMS from " + me.uid + " to " + phone + " (user_type " + type + ")");
        return o("remain_invite_num", remain);
    }

    static Object getPatientInviteList(Req r) {
        State st = r.state;
        State.User me = r.me();
        int type = r.i("user_type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (State.Invite i : st.invites) {
            if (i.from != me.uid || i.user_type != type) {
                continue;
            }
            State.User u = st.byPhone(i.phone);
            list.add(o("uid", u == null ? "" : String.valueOf(u.uid), "nick_name", u == null ? "" : u.nick_name,
                    "head", u == null ? "" : r.url(u.head), "real_name", u == null || u.real_name.isEmpty() ? i.real_name : u.real_name,
                    "hospital", i.hospital, "department", i.department, "title", i.title, "phone", i.phone,
                    "invite_time", i.time, "state", u == null ? 0 : 1));
        }
        JsonObject page = cursorPage(r, list, "invite_time", "phone",
                type == 1 ? "doctor_list" : "patient_list", r.state.setting("page_size", 20));
        return page;
    }
}
