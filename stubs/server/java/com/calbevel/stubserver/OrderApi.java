// Stand-in of the app's server, written for this app: consult services, consultations, comments,
// orders and paying them. Coupons and the wallet are the server's own work; a cash share goes
// through a third-party channel: the server answers a charge whose "paid_url" (stub/pay/<id>) the
// payment stand-in POSTs to only when a test asked it to succeed. Otherwise the order stays unpaid.
package com.calbevel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calbevel.stubserver.StandInServer.GSON;
import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.indexPage;
import static com.calbevel.stubserver.StandInServer.o;

final class OrderApi {

    private OrderApi() {
    }

    static void register(StandInServer s) {
        s.route("GET", "api/v1/consult/getConsultComments", OrderApi::getConsultComments);
        s.route("GET", "api/v1/consult/getConsultDescription", OrderApi::getConsultDescription);
        s.route("GET", "api/v1/consult/getConsultHistory", OrderApi::getConsultHistory);
        s.route("GET", "api/v1/consult/getConsultList", OrderApi::getConsultList);
        s.route("POST", "api/v1/consult/writeComment", OrderApi::writeComment);
        s.route("POST", "api/v1/order/order", OrderApi::placeOrder);
        s.route("GET", "api/v1/order/payInfo", OrderApi::payInfo);
        s.route("POST", "api/v1/order/pay", OrderApi::pay);
        s.route("GET", "api/v1/order/serviceOrders", OrderApi::serviceOrders);
        s.route("GET", "api/v1/order/state", OrderApi::orderState);
        s.route("GET", "api/v1/order/getOrderInfo", OrderApi::getOrderInfo);
        s.prefix("POST", "stub/pay/", OrderApi::chargePaid);
    }

    // ---- consults ----

    static Object getConsultComments(Req r) {
        r.me();
        long doctor = r.l("to_uid", 0);
        List<State.Comment> found = new ArrayList<>();
        Map<String, Integer> tagCount = new LinkedHashMap<>();
        for (State.Comment c : r.state.comments) {
            if (c.doctor == doctor) {
                found.add(c);
                for (String t : c.tags) {
                    tagCount.merge(t, 1, Integer::sum);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        List<JsonObject> list = new ArrayList<>();
        for (State.Comment c : found) {
            List<JsonObject> tags = new ArrayList<>();
            for (String t : c.tags) {
                tags.add(o("number", 1, "tag_desp", t));
            }
            list.add(o("comment_id", c.comment_id, "nick_name", c.nick_name, "time", c.time,
                    "message", c.message, "star", String.valueOf(c.star), "tag_list", arr(tags)));
        }
        List<JsonObject> tags = new ArrayList<>();
        for (Map.Entry<String, Integer> e : tagCount.entrySet()) {
            tags.add(o("number", e.getValue(), "tag_desp", e.getKey()));
        }
        JsonObject page = indexPage(r, list, "comment_list", 10);
        page.add("tag_list", arr(tags));
        return page;
    }

    static State.User doctor(Req r, String key) {
        State.User d = r.state.user(r.s(key));
        if (!State.isDoctor(d)) {
            throw fail(212, "医生不存在");
        }
        return d;
    }

    /** The caller's latest order of a doctor's service, or null. */
    static State.Order latestOrder(State st, long patient, long doctor, String serviceId) {
        State.Order found = null;
        for (State.Order o : st.orders.values()) {
            if (o.patient == patient && o.doctor == doctor && o.service_id.equals(serviceId) && o.state != -1) {
                found = o;
            }
        }
        return found;
    }

    static Object getConsultDescription(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.User d = doctor(r, "doctor_uid");
        String serviceId = r.s("service_id");
        JsonObject s = st.service(d, serviceId);
        if (s == null) {
            throw fail(219, "服务不存在");
        }
        State.Order order = latestOrder(st, me.uid, d.uid, serviceId);
        if (order != null && State.consultState(order) == 4) {
            order = null; // an ended consult: the service can be booked again
        }
        int consultState = order == null ? 0 : State.consultState(order);
        State.Group g = order == null || order.groupId == null ? null : st.groups.get(order.groupId);
        return o("service_type", s.get("service_type"), "order_id", order == null ? "" : order.order_id,
                "consult_state", consultState, "order_state", order == null ? 0 : order.state,
                "doctor_info", Views.userItem(r, d, d.created), "price", s.get("price"),
                "duration_value", s.get("duration_value"), "duration_unit", s.get("duration_unit"),
                "star", Views.star(st, d.uid), "comment_num", Views.commentNum(st, d.uid),
                "service_num", Views.serviceNum(st, d.uid, serviceId), "buy_num", Views.serviceNum(st, d.uid, serviceId),
                "service_id", serviceId, "service_title", s.get("title"), "service_desp", s.get("desp"),
                "logo", r.url(s.has("logo") ? s.get("logo").getAsString() : ""), "is_consult", d.is_consult,
                "group_id", g == null ? "" : String.valueOf(g.group_id), "easemob_group_id", g == null ? "" : g.easemob_group_id);
    }

    static JsonObject consultItem(Req r, State.Order o) {
        State.User d = r.state.users.get(o.doctor);
        State.Group g = r.state.groups.get(o.groupId);
        return o("uid", String.valueOf(d.uid), "nick_name", d.nick_name, "title", d.title, "head", r.url(d.head),
                "real_name", d.real_name, "hospital", d.hospital, "department", d.department, "is_v", d.is_v,
                "group_head", r.url(g.group_head.isEmpty() ? d.head : g.group_head), "group_name", g.group_name,
                "group_id", String.valueOf(g.group_id), "easemob_group_id", g.easemob_group_id,
                "start_time", o.start_time, "end_time", o.end_time, "condition_desp", o.condition_desp,
                "consult_state", State.consultState(o), "comment_state", o.commented ? 1 : 0);
    }

    static Object getConsultList(Req r) {
        State.User me = r.me();
        State.User of = r.toUser(me);
        List<JsonObject> list = new ArrayList<>();
        for (State.Order o : r.state.orders.values()) {
            if (of != null && o.patient == of.uid && o.state == 3) {
                list.add(consultItem(r, o));
            }
        }
        return cursorPage(r, list, "start_time", "uid", "consult_list", r.state.setting("page_size", 20));
    }

    static Object getConsultHistory(Req r) {
        State.User me = r.me();
        State.User of = r.toUser(me);
        List<JsonObject> list = new ArrayList<>();
        for (State.Order o : r.state.orders.values()) {
            if (of != null && o.patient == of.uid && State.consultState(o) == 4) {
                list.add(consultItem(r, o));
            }
        }
        if (of == me && r.i("page_flag", 0) != 2) {
            me.seenHistory = State.now();
        }
        return cursorPage(r, list, "end_time", "group_id", "consult_list", r.state.setting("page_size", 20));
    }

    static Object writeComment(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.Order o = st.orders.get(r.s("order_id", ""));
        if (o == null || o.patient != me.uid || o.state != 3) {
            throw fail(221, "订单不存在");
        }
        if (o.commented) {
            throw fail(218, "已经评价过了");
        }
        int star = r.i("star", 0);
        if (star < 1 || star > 5) {
            throw fail(204, "请选择评分");
        }
        State.Comment c = new State.Comment();
        c.comment_id = st.newId();
        c.doctor = o.doctor;
        c.from = me.uid;
        c.order_id = o.order_id;
        c.star = star;
        c.message = r.s("message", "");
        c.nick_name = r.i("is_anonymous", 0) == 1 ? "" : me.nick_name;
        c.time = State.now();
        for (String t : r.s("tag_list", "").split(",")) {
            if (!t.trim().isEmpty()) {
                c.tags.add(t.trim());
            }
        }
        st.comments.add(c);
        o.commented = true;
        return null;
    }

    // ---- orders ----

    static State.Order myOrder(Req r, State.User me) {
        State.Order o = r.state.orders.get(r.s("order_id", ""));
        if (o == null || o.patient != me.uid) {
            throw fail(221, "订单不存在");
        }
        return o;
    }

    static Object placeOrder(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.User d = doctor(r, "doctor_uid");
        String serviceId = r.s("service_id");
        JsonObject s = st.service(d, serviceId);
        if (s == null || d.is_consult != 1) {
            throw fail(219, "该医生暂不接受咨询");
        }
        String desp = r.s("condition_desp", "");
        if (desp.trim().length() < 8) {
            throw fail(204, "病情描述至少8个字");
        }
        for (State.Order o : st.orders.values()) {
            if (o.patient == me.uid && o.doctor == d.uid && o.service_id.equals(serviceId) && o.state == 11) {
                throw fail(202, "已有未支付的订单");
            }
        }
        if (Views.ongoingConsult(st, me.uid, d.uid) != null) {
            throw fail(220, "与该医生的咨询正在进行中");
        }
        State.Order o = new State.Order();
        o.order_id = st.newId();
        o.patient = me.uid;
        o.doctor = d.uid;
        o.service_id = serviceId;
        o.condition_desp = desp;
        o.priceCents = State.cents(s.get("price").getAsDouble());
        o.create_time = State.now();
        st.orders.put(o.order_id, o);
        return o("order_id", o.order_id);
    }

    static Object payInfo(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.Order o = myOrder(r, me);
        State.User d = st.users.get(o.doctor);
        JsonObject s = st.service(d, o.service_id);
        List<JsonObject> channels = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("pay_channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("icon", r.url(c.get("icon").getAsString()));
            channels.add(c);
        }
        JsonObject info = o("price", o.priceCents / 100.0, "balance", me.walletCents / 100.0,
                "coupon_max", o.priceCents / 100.0, "coupon_number", Views.validCoupons(st, me.uid),
                "duration_value", s.get("duration_value"), "duration_unit", s.get("duration_unit"),
                "service_title", s.get("title"), "real_name", d.real_name,
                "pay_info_changed_tag", "支付信息有变化，请确认后再支付", "pay_channel", arr(channels));
        State.Charge c = o.charge;
        if (c != null && o.state == 11) {
            List<JsonObject> coupons = new ArrayList<>();
            for (String code : c.coupons) {
                State.Coupon coupon = st.ownedCoupon(me.uid, code);
                if (coupon != null) {
                    coupons.add(o("code", coupon.code, "price", State.plain(coupon.priceCents)));
                }
            }
            info.add("continue_pay_info", o("cash_channel", c.channel, "charge_info", c.charge_info,
                    "cash_amount", c.cashCents / 100.0, "wallet_amount", c.walletCents / 100.0,
                    "coupon_list", arr(coupons), "continue_pay_tag", "您有一笔未完成的支付，请继续支付"));
        }
        return info;
    }

    static Object pay(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.Order o = myOrder(r, me);
        if (o.state == 3) {
            throw fail(203, "订单已支付");
        }
        if (o.state != 11) {
            throw fail(222, "订单已关闭");
        }
        List<String> codes = new ArrayList<>();
        long couponCents = 0;
        for (String code : r.s("pay_code", "").split(",")) {
            if (code.trim().isEmpty()) {
                continue;
            }
            State.Coupon c = st.ownedCoupon(me.uid, code);
            if (c == null || c.usedBy != null || c.valid_time <= State.now() || codes.contains(c.code)) {
                throw fail(223, "优惠券不可用：" + code.trim());
            }
            codes.add(c.code);
            couponCents += c.priceCents;
        }
        couponCents = Math.min(couponCents, o.priceCents);
        long wallet = State.cents(r.d("wallet_amount", 0));
        long cash = State.cents(r.d("cash_amount", 0));
        if (wallet < 0 || cash < 0 || wallet > me.walletCents) {
            throw fail(224, "余额不足");
        }
        if (couponCents + wallet + cash < o.priceCents) {
            throw fail(225, "支付金额不足");
        }
        State.Charge c = new State.Charge();
        c.order_id = o.order_id;
        c.cashCents = cash;
        c.walletCents = wallet;
        c.coupons = codes;
        if (o.charge != null) {
            st.charges.remove(o.charge.id);
            o.charge = null;
        }
        if (cash == 0) {
            st.markPaid(o, c);
            return o("charge_info", null);
        }
        String channel = r.s("cash_channel");
        boolean known = false;
        for (JsonElement e : st.seed.getAsJsonArray("pay_channels")) {
            known |= e.getAsJsonObject().get("channel").getAsString().equals(channel);
        }
        if (!known) {
            throw fail(226, "请选择支付方式");
        }
        c.id = "ch_" + st.hex(12);
        c.channel = channel;
        c.charge_info = GSON.toJson(o("id", c.id, "order_id", o.order_id, "amount", cash, "channel", channel,
                "paid_url", r.base + "stub/pay/" + c.id));
        o.charge = c;
        st.charges.put(c.id, c);
        StandInServer.log("charge " + c.id + " for order " + o.order_id + ": " + State.money(cash) + " via " + channel);
        return o("charge_info", c.charge_info);
    }

    /** POST stub/pay/<charge id>: the third-party channel reports the charge paid. */
    static Object chargePaid(Req r) {
        String id = r.path.substring("stub/pay/".length());
        State.Charge c = r.state.charges.remove(id);
        if (c == null) {
            return new StandInServer.Raw(404, "application/json; charset=utf-8",
                    StandInServer.envelope(404, "unknown charge " + id, null).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        State.Order o = r.state.orders.get(c.order_id);
        r.state.markPaid(o, c);
        return o("order_id", o.order_id, "order_state", o.state);
    }

    static String stateTag(State.Order o) {
        switch (o.state) {
            case 11:
                return "待支付";
            case 3:
                return State.consultState(o) == 1 ? "咨询中" : "已完成";
            default:
                return "已关闭";
        }
    }

    static Object serviceOrders(Req r) {
        State st = r.state;
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.Order o : st.orders.values()) {
            if (o.patient != me.uid) {
                continue;
            }
            State.User d = st.users.get(o.doctor);
            JsonObject s = st.service(d, o.service_id);
            list.add(o("service_id", o.service_id, "doctor_uid", String.valueOf(d.uid), "order_id", o.order_id,
                    "order_state", o.state, "consult_state", State.consultState(o),
                    "service_title", s == null ? "" : s.get("title").getAsString(), "price", o.priceCents / 100.0,
                    "duration_value", s == null ? 0 : s.get("duration_value").getAsInt(),
                    "duration_unit", s == null ? 1 : s.get("duration_unit").getAsInt(),
                    "doctor_name", d.real_name, "create_time", o.create_time, "state_tag", stateTag(o)));
        }
        JsonObject page = cursorPage(r, list, "create_time", "order_id", "record_list", Math.max(1, r.i("page_num", 10)));
        return page;
    }

    static Object orderState(Req r) {
        return o("order_state", myOrder(r, r.me()).state);
    }

    static Object getOrderInfo(Req r) {
        State st = r.state;
        State.Order o = myOrder(r, r.me());
        State.User d = st.users.get(o.doctor);
        JsonObject s = st.service(d, o.service_id);
        State.Group g = o.groupId == null ? null : st.groups.get(o.groupId);
        int state = o.state == 11 ? 0 : o.state == 3 ? (State.consultState(o) == 4 ? 1 : 3) : -1;
        return o("order_id", o.order_id, "patient_id", String.valueOf(o.patient),
                "group_id", g == null ? "" : String.valueOf(g.group_id), "order_type", 1, "service_id", o.service_id,
                "service_name", s == null ? "" : s.get("title").getAsString(),
                "duration_unit", s == null ? 1 : s.get("duration_unit").getAsInt(),
                "duration_value", s == null ? 0 : s.get("duration_value").getAsInt(),
                "strt_time", o.start_time, "end_time", o.end_time, "condition_desp", o.condition_desp,
                "price", o.priceCents / 100.0, "create_time", o.create_time, "pay_time", o.pay_time,
                "order_state", state, "drawback_time", 0, "doctor_info", Views.userItem(r, d, d.created),
                "easemob_group_id", g == null ? "" : g.easemob_group_id);
    }
}
