// Stand-in of the app's server, written for this app: the whole state of the stand-in API server
// (accounts, sessions, SMS codes, users, follows, doctors and invitations, groups, consultations,
// orders, coupons, red envelopes, wallet, health records, messages, chat inboxes, uploaded files),
// built fresh from stubs/server/seed.json at every start. Handlers lock this object while they run.
package com.calbevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the seed from the first readable file among the stubserver.seed property path and a few
 * relative paths, falling back to a classpath /seed.json, then load() turns it into users, groups,
 * articles, comments, coupon codes, prizes and red envelopes. newUser raises nextId past any
 * seeded uid, so newId never reuses one; the staff block restores nextId afterwards. Passwords are
 * kept as a salted SHA-256 of the MD5 the app sends. markPaid moves an order from state 11 to 3,
 * takes the wallet share, marks the chosen coupons used and opens a type-4 consult group. sendChat
 * copies a message, stamped with a global rising seq, into the recipient's inbox, or into the
 * inbox of each group member except the sender.
 */
final class State {

    static final class User {
        long uid;
        String phone, salt, passHash, openid;
        String real_name = "", nick_name = "", head = "", auth_info = "", desp = "";
        int user_type; // 0 patient, 1 doctor, 2 organisation
        int chat_state = 1; // account_state when no invitation is pending: 1 normal, 2 chat disabled
        int sex, age = 1000, body_height, body_weight, dm_type = -1;
        long diagnosis_time;
        String bmi = "", personal_info = "", patient_type = "";
        String hospital = "", department = "", title = "", field = "", resume = "";
        int is_v, is_consult;
        List<JsonObject> services = new ArrayList<>();
        long walletCents;
        int remainInvitePatient, remainInviteDoctor;
        long created;
        boolean registered;
        // times (s) when the user last looked at a list, for the reminder counters
        long seenFollowers, seenRelations, seenHistory;
    }

    static final class Group {
        long group_id;
        String easemob_group_id, group_name = "", group_head = "", group_desp = "";
        int group_type; // 1 group, 2 doctor's group, 3 visit group, 4 consult group
        long owner;
        LinkedHashMap<Long, Long> members = new LinkedHashMap<>(); // uid -> join time (s)
        int member_limit = 500;
        boolean recommend;
        long time;
        String orderId; // consult groups
        long doctorUid, patientUid; // visit and consult groups
        int visit_state = 1;
    }

    static final class Order {
        String order_id, service_id;
        long patient, doctor;
        String condition_desp;
        long priceCents, create_time, pay_time, start_time, end_time;
        int state = 11; // 11 awaiting payment, 3 paid, -1 closed
        Long groupId;
        Charge charge; // payment waiting for a third-party channel
        boolean commented;
    }

    static final class Charge {
        String id, order_id, channel, charge_info;
        long cashCents, walletCents;
        List<String> coupons = new ArrayList<>();
    }

    static final class Coupon {
        String code, name, icon = "";
        long owner, priceCents, valid_time;
        int type = 1;
        String usedBy; // order id
        long added;
    }

    static final class CouponCode {
        String code, name, icon = "";
        long priceCents;
        int validDays, uses;
        List<Long> claimedBy = new ArrayList<>();
    }

    static final class Prize {
        String name;
        long priceCents;
        int validDays;
    }

    static final class RedEnvelope {
        String red_id;
        long from, time, expire;
        int red_type = 1;
        Long groupId, toUid; // where it was sent
        List<Prize> prizes = new ArrayList<>();
        List<JsonObject> winners = new ArrayList<>(); // {uid, code, time, prize}
    }

    static final class Invite {
        long from, time;
        String phone;
        int user_type; // of the invited: 0 patient, 1 doctor
        String real_name = "", hospital = "", department = "", title = "";
        int state; // 0 pending, 1 accepted, 2 declined
    }

    static final class Relation {
        long doctor, patient, time;
        long groupId;
    }

    static final class Trade {
        String trade_id, order_id, comment;
        long uid, amountCents, time;
        int type;
    }

    static final class Message {
        String message_id, content;
        long uid, time;
        int type; // 1 notice, 2 coupon message
        boolean read;
    }

    static final class Comment {
        String comment_id, nick_name, message, order_id;
        long doctor, from, time;
        int star;
        List<String> tags = new ArrayList<>();
    }

    static final class ChatEntry {
        long seq;
        JsonObject msg;
    }

    final JsonObject seed;
    final JsonObject settings;
    final SecureRandom random = new SecureRandom();
    long nextId = 100000;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>(); // skey -> uid
    final Map<String, Long> chatTokens = new HashMap<>(); // chat token -> uid
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, issue time s}
    final Map<String, Long> follows = new LinkedHashMap<>(); // "from:to" -> time
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Charge> charges = new HashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    final Map<String, CouponCode> couponCodes = new LinkedHashMap<>();
    final List<Prize> inviteCoupons = new ArrayList<>();
    final Map<String, RedEnvelope> redEnvelopes = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Relation> relations = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>(); // {id, uid, title, brief, cover, time}
    // health records: kind -> list of records (JSON objects with "uid" and "record_id")
    final Map<String, List<JsonObject>> records = new HashMap<>();
    final Map<Long, List<ChatEntry>> inboxes = new HashMap<>();
    long chatSeq;
    final Map<String, byte[]> files = new HashMap<>(); // "img/<id>.jpg" or "chat/file/<id>" -> bytes
    long articleRefreshTime;

    State(JsonObject seed) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        load();
    }

    static JsonObject readSeed() throws Exception {
        String path = System.getProperty("stubserver.seed");
        Path[] candidates = {path == null ? null : Paths.get(path), Paths.get("stubs/server/seed.json"),
                Paths.get("../stubs/server/seed.json"), Paths.get("seed.json")};
        for (Path p : candidates) {
            if (p != null && Files.isRegularFile(p)) {
                return JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        InputStream in = State.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found (set -Dstubserver.seed=<path>)");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- seed ----

    private void load() {
        long now = now();
        articleRefreshTime = now;
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject();
            User u = newUser(d.get("uid").getAsLong(), d.get("phone").getAsString(), md5(d.get("password").getAsString()));
            u.user_type = d.has("user_type") ? d.get("user_type").getAsInt() : 1;
            u.real_name = d.get("real_name").getAsString();
            u.nick_name = d.get("nick_name").getAsString();
            u.hospital = d.get("hospital").getAsString();
            u.department = d.get("department").getAsString();
            u.title = d.get("title").getAsString();
            u.field = d.get("field").getAsString();
            u.resume = d.get("resume").getAsString();
            u.is_v = d.get("is_v").getAsInt();
            u.is_consult = d.get("is_consult").getAsInt();
            u.auth_info = u.hospital + " " + u.department + " " + u.title;
            for (JsonElement s : d.getAsJsonArray("services")) {
                u.services.add(s.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject();
            User u = newUser(p.get("uid").getAsLong(), p.get("phone").getAsString(), md5(p.get("password").getAsString()));
            u.nick_name = p.get("nick_name").getAsString();
            u.sex = p.get("sex").getAsInt();
            u.age = p.get("age").getAsInt();
            u.body_height = p.get("body_height").getAsInt();
            u.body_weight = p.get("body_weight").getAsInt();
            u.dm_type = p.get("dm_type").getAsInt();
            u.walletCents = cents(p.get("wallet").getAsDouble());
            if (u.walletCents > 0) {
                addTrade(u.uid, 6, u.walletCents, null, "seed balance");
            }
        }
        if (seed.has("staff")) { // the app's customer service (SettingActivity's feedback chat)
            long keep = nextId; // its high uid does not move the ids given out later
            for (JsonElement e : seed.getAsJsonArray("staff")) {
                JsonObject p = e.getAsJsonObject();
                User u = newUser(p.get("uid").getAsLong(), p.get("phone").getAsString(), md5(p.get("password").getAsString()));
                u.nick_name = p.get("nick_name").getAsString();
                u.user_type = p.get("user_type").getAsInt();
            }
            nextId = keep;
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            Group group = new Group();
            group.group_id = g.get("group_id").getAsLong();
            group.easemob_group_id = g.get("easemob_group_id").getAsString();
            group.group_name = g.get("group_name").getAsString();
            group.group_desp = g.get("group_desp").getAsString();
            group.group_type = g.get("group_type").getAsInt();
            group.owner = g.get("owner").getAsLong();
            group.member_limit = g.get("member_limit").getAsInt();
            group.recommend = g.get("recommend").getAsBoolean();
            group.time = now;
            if (group.group_type == 2) {
                group.doctorUid = group.owner;
            }
            for (JsonElement m : g.getAsJsonArray("members")) {
                group.members.put(m.getAsLong(), now);
            }
            groups.put(group.group_id, group);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("time", now - 86400L * a.get("days_ago").getAsLong());
            a.remove("days_ago");
            articles.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            Comment comment = new Comment();
            comment.comment_id = newId();
            comment.doctor = c.get("doctor").getAsLong();
            comment.nick_name = c.get("nick_name").getAsString();
            comment.star = c.get("star").getAsInt();
            comment.message = c.get("message").getAsString();
            comment.time = now - 86400L * c.get("days_ago").getAsLong();
            for (JsonElement t : c.getAsJsonArray("tags")) {
                comment.tags.add(t.getAsString());
            }
            comments.add(comment);
        }
        for (JsonElement e : seed.getAsJsonArray("coupon_codes")) {
            JsonObject c = e.getAsJsonObject();
            CouponCode code = new CouponCode();
            code.code = c.get("code").getAsString();
            code.name = c.get("name").getAsString();
            code.priceCents = cents(c.get("price").getAsDouble());
            code.validDays = c.get("valid_days").getAsInt();
            code.uses = c.get("uses").getAsInt();
            couponCodes.put(code.code.toUpperCase(), code);
        }
        for (JsonElement e : seed.getAsJsonArray("invite_coupons")) {
            inviteCoupons.add(prize(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("red_envelopes")) {
            JsonObject r = e.getAsJsonObject();
            RedEnvelope env = new RedEnvelope();
            env.red_id = r.get("red_id").getAsString();
            env.from = r.get("from").getAsLong();
            env.red_type = r.get("red_type").getAsInt();
            env.time = now;
            env.expire = now + 86400L * r.get("valid_days").getAsLong();
            if (r.has("group_id")) {
                env.groupId = r.get("group_id").getAsLong();
            }
            for (JsonElement p : r.getAsJsonArray("prizes")) {
                env.prizes.add(prize(p.getAsJsonObject()));
            }
            redEnvelopes.put(env.red_id, env);
        }
    }

    static Prize prize(JsonObject p) {
        Prize prize = new Prize();
        prize.name = p.get("name").getAsString();
        prize.priceCents = cents(p.get("price").getAsDouble());
        prize.validDays = p.get("valid_days").getAsInt();
        return prize;
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static long cents(double amount) {
        return Math.round(amount * 100.0);
    }

    static String money(long cents) {
        return String.format(java.util.Locale.ROOT, "%.2f", cents / 100.0);
    }

    /** An amount as short text: 10 for 10.00, 7.5 for 7.50. */
    static String plain(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        return digest("MD5", text);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    int setting(String name, int def) {
        return settings.has(name) ? settings.get(name).getAsInt() : def;
    }

    // ---- users and sessions ----

    User newUser(long uid, String phone, String passwdMd5) {
        User u = new User();
        u.uid = uid;
        u.phone = phone;
        u.created = now();
        u.registered = true;
        u.remainInvitePatient = setting("remain_invite_patient_num", 10);
        u.remainInviteDoctor = setting("remain_invite_doctor_num", 5);
        if (passwdMd5 != null) {
            setPassword(u, passwdMd5);
        }
        users.put(uid, u);
        if (uid >= nextId) {
            nextId = uid + 1;
        }
        return u;
    }

    /** Stores a salted hash of what the app sends (the MD5 of the password). */
    void setPassword(User u, String passwdMd5) {
        u.salt = hex(8);
        u.passHash = digest("SHA-256", u.salt + ":" + passwdMd5.toLowerCase());
    }

    boolean checkPassword(User u, String passwdMd5) {
        return u.passHash != null && passwdMd5 != null
                && u.passHash.equals(digest("SHA-256", u.salt + ":" + passwdMd5.toLowerCase()));
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User byOpenid(String openid) {
        for (User u : users.values()) {
            if (u.openid != null && u.openid.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    User user(String uid) {
        try {
            return uid == null ? null : users.get(Long.parseLong(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String newSession(long uid) {
        String skey = hex(16);
        sessions.put(skey, uid);
        return skey;
    }

    String issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now())});
        StandInServer.log("SMS code " + code + " for " + phone);
        return code;
    }

    boolean smsValid(String phone, String code) {
        String[] c = phone == null ? null : smsCodes.get(phone);
        return c != null && code != null && c[0].equals(code.trim())
                && now() - Long.parseLong(c[1]) <= setting("sms_code_ttl_s", 600);
    }

    boolean pendingInvites(User u) {
        for (Invite i : invites) {
            if (i.state == 0 && i.user_type == 0 && i.phone.equals(u.phone) && isDoctor(users.get(i.from))) {
                return true;
            }
        }
        return false;
    }

    int accountState(User u) {
        return pendingInvites(u) ? 4 : u.chat_state;
    }

    static boolean isDoctor(User u) {
        return u != null && u.user_type == 1;
    }

    boolean follows(long from, long to) {
        return follows.containsKey(from + ":" + to);
    }

    // ---- groups ----

    Group newGroup(int type, String name, long owner) {
        Group g = new Group();
        g.group_id = Long.parseLong(newId());
        g.easemob_group_id = String.valueOf(900000000L + g.group_id);
        g.group_type = type;
        g.group_name = name;
        g.owner = owner;
        g.time = now();
        groups.put(g.group_id, g);
        return g;
    }

    /** Finds a group by its id or its chat id. */
    Group group(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        id = id.trim();
        for (Group g : groups.values()) {
            if (g.easemob_group_id.equals(id) || String.valueOf(g.group_id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    Relation relation(long doctor, long patient) {
        for (Relation r : relations) {
            if (r.doctor == doctor && r.patient == patient) {
                return r;
            }
        }
        return null;
    }

    // ---- orders ----

    /** consult_state of an order: 3 unpaid, 1 ongoing, 4 ended, 0 closed. */
    static int consultState(Order o) {
        if (o.state == 11) {
            return 3;
        }
        if (o.state == 3) {
            return now() < o.end_time ? 1 : 4;
        }
        return 0;
    }

    JsonObject service(User doctor, String serviceId) {
        if (doctor == null) {
            return null;
        }
        for (JsonObject s : doctor.services) {
            // the app names a doctor's consult service by the doctor's uid
            if (s.get("service_id").getAsString().equals(serviceId)
                    || String.valueOf(doctor.uid).equals(serviceId) && s.get("service_type").getAsInt() == 1) {
                return s;
            }
        }
        return null;
    }

    /** Marks an order paid: takes the wallet share and coupons, opens the consult group. */
    void markPaid(Order o, Charge c) {
        if (o.state == 3) {
            return;
        }
        User patient = users.get(o.patient);
        User doctor = users.get(o.doctor);
        long wallet = Math.min(c.walletCents, patient.walletCents);
        if (wallet > 0) {
            patient.walletCents -= wallet;
            addTrade(patient.uid, 1, -wallet, o.order_id, "wallet payment");
        }
        if (c.cashCents > 0) {
            addTrade(patient.uid, 5, -c.cashCents, o.order_id, "paid by " + c.channel);
        }
        for (Coupon coupon : coupons) {
            if (coupon.owner == patient.uid && c.coupons.contains(coupon.code) && coupon.usedBy == null) {
                coupon.usedBy = o.order_id;
            }
        }
        JsonObject service = service(doctor, o.service_id);
        long now = now();
        o.state = 3;
        o.charge = null;
        o.pay_time = now;
        o.start_time = now;
        int days = service == null ? 1 : service.get("duration_value").getAsInt();
        o.end_time = now + 86400L * days;
        Group g = newGroup(4, doctor.real_name + "的咨询", doctor.uid);
        g.orderId = o.order_id;
        g.doctorUid = doctor.uid;
        g.patientUid = patient.uid;
        g.group_head = patient.head;
        g.members.put(doctor.uid, now);
        g.members.put(patient.uid, now);
        o.groupId = g.group_id;
        addMessage(patient.uid, 1, "您购买的" + (service == null ? "服务" : service.get("title").getAsString())
                + "已支付成功，订单号 " + o.order_id);
        StandInServer.log("order " + o.order_id + " paid; consult group " + g.easemob_group_id);
    }

    void addTrade(long uid, int type, long amountCents, String orderId, String comment) {
        Trade t = new Trade();
        t.trade_id = newId();
        t.uid = uid;
        t.type = type;
        t.amountCents = amountCents;
        t.order_id = orderId;
        t.comment = comment;
        t.time = now();
        trades.add(t);
    }

    void addMessage(long uid, int type, String content) {
        Message m = new Message();
        m.message_id = newId();
        m.uid = uid;
        m.type = type;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    Coupon grantCoupon(long uid, String name, long priceCents, int validDays, String icon) {
        Coupon c = new Coupon();
        c.code = "C" + newId() + hex(2).toUpperCase();
        c.owner = uid;
        c.name = name;
        c.priceCents = priceCents;
        c.icon = icon == null ? "" : icon;
        c.added = now();
        c.valid_time = now() + 86400L * validDays;
        coupons.add(c);
        return c;
    }

    Coupon ownedCoupon(long uid, String code) {
        for (Coupon c : coupons) {
            if (c.owner == uid && c.code.equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    // ---- records ----

    List<JsonObject> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    List<JsonObject> records(String kind, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records(kind)) {
            if (r.get("uid").getAsLong() == uid) {
                out.add(r);
            }
        }
        return out;
    }

    JsonObject record(String kind, long uid, String recordId) {
        if (recordId == null) {
            return null;
        }
        for (JsonObject r : records(kind)) {
            if (r.get("uid").getAsLong() == uid && r.get("record_id").getAsString().equals(recordId.trim())) {
                return r;
            }
        }
        return null;
    }

    // ---- chat ----

    void deliver(long uid, JsonObject msg) {
        ChatEntry e = new ChatEntry();
        e.seq = ++chatSeq;
        e.msg = msg.deepCopy();
        e.msg.addProperty("seq", e.seq);
        inboxes.computeIfAbsent(uid, k -> new ArrayList<>()).add(e);
    }

    long inboxSeq(long uid) {
        List<ChatEntry> box = inboxes.get(uid);
        return box == null || box.isEmpty() ? 0 : box.get(box.size() - 1).seq;
    }

    /** Sends a chat message from a user; answers an errcode (0 ok, 403, 404). */
    int sendChat(JsonObject msg, long from) {
        String to = msg.has("to") ? msg.get("to").getAsString() : "";
        if (!msg.has("time")) {
            msg.addProperty("time", System.currentTimeMillis());
        }
        if ("GroupChat".equals(msg.has("chat_type") ? msg.get("chat_type").getAsString() : "Chat")) {
            Group g = group(to);
            if (g == null) {
                return 404;
            }
            if (!g.members.containsKey(from)) {
                return 403;
            }
            for (Long m : g.members.keySet()) {
                if (m != from) {
                    deliver(m, msg);
                }
            }
        } else {
            User u = user(to);
            if (u == null) {
                return 404;
            }
            deliver(u.uid, msg);
        }
        return 0;
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }
}
