// Stand-in of the app's server, written for this app: coupon codes and the coupon package, red
// envelopes (opening one grants its next prize as a coupon) and the wallet's trade history.
package com.calbevel.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.calbevel.stubserver.StandInServer.Req;
import static com.calbevel.stubserver.StandInServer.arr;
import static com.calbevel.stubserver.StandInServer.cursorPage;
import static com.calbevel.stubserver.StandInServer.fail;
import static com.calbevel.stubserver.StandInServer.o;

final class CouponApi {

    private CouponApi() {
    }

    static void register(StandInServer s) {
        s.route("POST", "api/v1/coupon/addCoupon", CouponApi::addCoupon);
        s.route("GET", "api/v1/coupon/getCouponPackage", CouponApi::getCouponPackage);
        s.route("GET", "api/v1/coupon/getMyRedEnvelopes", CouponApi::getMyRedEnvelopes);
        s.route("GET", "api/v1/coupon/getRedEnvelope", CouponApi::getRedEnvelope);
        s.route("GET", "api/v1/wallet/getTradeHistory", CouponApi::getTradeHistory);
    }

    static Object addCoupon(Req r) {
        State st = r.state;
        State.User me = r.me();
        String code = r.s("coupon", "").trim();
        State.CouponCode cc = st.couponCodes.get(code.toUpperCase());
        if (cc == null) {
            throw fail(227, "优惠码无效");
        }
        if (cc.validDays < 0) {
            throw fail(230, "优惠码已过期");
        }
        if (cc.claimedBy.contains(me.uid)) {
            throw fail(229, "你已经领取过该优惠码");
        }
        if (cc.uses <= 0) {
            throw fail(228, "优惠码已被领完");
        }
        cc.uses--;
        cc.claimedBy.add(me.uid);
        State.Coupon c = st.grantCoupon(me.uid, cc.name, cc.priceCents, cc.validDays, cc.icon);
        c.code = cc.code; // the app knows an added coupon by the code it sent
        st.addMessage(me.uid, 2, "您领取了" + c.name + "（" + State.plain(c.priceCents) + "元）");
        return Views.coupon(r, c);
    }

    static Object getCouponPackage(Req r) {
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.Coupon c : r.state.coupons) {
            if (c.owner == me.uid && c.usedBy == null) {
                list.add(Views.coupon(r, c));
            }
        }
        return cursorPage(r, list, "valid_time", "code", "coupon_list", r.state.setting("page_size", 20));
    }

    static Object getMyRedEnvelopes(Req r) {
        State st = r.state;
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.RedEnvelope env : st.redEnvelopes.values()) {
            // received and not opened yet, as getReminderNum counts them: opening one takes it off
            boolean opened = false;
            for (JsonObject w : env.winners) {
                opened |= w.get("uid").getAsLong() == me.uid;
            }
            if (env.from != me.uid && addressedTo(st, env, me) && !opened && env.expire > State.now()
                    && env.winners.size() < env.prizes.size()) {
                State.User from = st.users.get(env.from);
                list.add(o("red_id", env.red_id, "time", env.time, "uid", String.valueOf(from.uid),
                        "real_name", from.real_name, "title", from.title, "head", r.url(from.head)));
            }
        }
        return cursorPage(r, list, "time", "red_id", "red_list", r.state.setting("page_size", 20));
    }

    static boolean addressedTo(State st, State.RedEnvelope env, State.User u) {
        if (env.toUid != null) {
            return env.toUid == u.uid;
        }
        State.Group g = env.groupId == null ? null : st.groups.get(env.groupId);
        return g != null && g.members.containsKey(u.uid);
    }

    /** Opens a red envelope: my_state 1 just won, 2 won before, 3 none left, 4 expired. */
    static Object getRedEnvelope(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.RedEnvelope env = st.redEnvelopes.get(r.s("red_id", ""));
        if (env == null) {
            throw fail(231, "红包不存在");
        }
        if (env.from != me.uid && !addressedTo(st, env, me)) {
            throw fail(232, "这个红包不是发给你的");
        }
        JsonObject mine = null;
        for (JsonObject w : env.winners) {
            if (w.get("uid").getAsLong() == me.uid) {
                mine = w;
            }
        }
        int myState;
        if (mine != null) {
            myState = 2;
        } else if (env.expire <= State.now()) {
            myState = 4;
        } else if (env.from == me.uid || env.winners.size() >= env.prizes.size()) {
            myState = 3;
        } else {
            State.Prize p = env.prizes.get(env.winners.size());
            State.Coupon c = st.grantCoupon(me.uid, p.name, p.priceCents, p.validDays, "");
            mine = o("uid", me.uid, "code", c.code, "time", State.now(), "prize", State.plain(p.priceCents) + "元" + p.name);
            env.winners.add(mine);
            st.addMessage(me.uid, 2, "您在红包中获得了" + p.name + "（" + State.plain(p.priceCents) + "元）");
            myState = 1;
        }
        List<JsonObject> winners = new ArrayList<>();
        for (JsonObject w : env.winners) {
            State.User u = st.users.get(w.get("uid").getAsLong());
            winners.add(o("uid", String.valueOf(u.uid), "nick_name", u.nick_name, "head", r.url(u.head),
                    "real_name", u.real_name, "prize", w.get("prize"), "time", w.get("time")));
        }
        State.Coupon prize = mine == null ? null : st.ownedCoupon(me.uid, mine.get("code").getAsString());
        return o("red_type", env.red_type, "red_id", env.red_id, "my_prize", prize == null ? null : Views.coupon(r, prize),
                "my_state", myState, "winner_num", env.winners.size(), "red_num", env.prizes.size(),
                "winner_list", arr(winners));
    }

    static Object getTradeHistory(Req r) {
        State.User me = r.me();
        List<JsonObject> list = new ArrayList<>();
        for (State.Trade t : r.state.trades) {
            if (t.uid == me.uid) {
                list.add(o("trade_id", t.trade_id, "trade_amount", State.money(t.amountCents), "trade_type", t.type,
                        "order_id", t.order_id == null ? "" : t.order_id, "trade_time", t.time, "comment", t.comment));
            }
        }
        return cursorPage(r, list, "trade_time", "trade_id", "trade_list", r.state.setting("page_size", 20));
    }
}
