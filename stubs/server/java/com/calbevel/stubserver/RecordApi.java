// Stand-in of the app's server, written for this app: the health records. Stack A resources
// (blood pressure, diet, medicine plans, medicine records: one path each, the HTTP method picks
// the action) and stack B records (blood sugar, medical cases, the combined view).
package com.calbevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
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

final class RecordApi {

    private RecordApi() {
    }

    static final List<String> COMMON = Arrays.asList("skey", "device_id", "client", "time", "net", "chanel", "uid");

    static void register(StandInServer s) {
        resource(s, "api/v1/medical/bloodPressure", "bp", "record_time");
        s.route("DELETE", "api/v1/medical/bloodPressure", r -> delete(r, "bp", true));
        resource(s, "api/v1/medical/dietRecord", "diet", "record_time");
        s.route("DELETE", "api/v1/medical/dietRecord", r -> delete(r, "diet", true));
        resource(s, "api/v1/medical/medicinePlan", "plan", "start_time");
        s.route("DELETE", "api/v1/medical/medicinePlan", r -> delete(r, "plan", false));
        resource(s, "api/v1/medical/medicineRecord", "medrec", "record_time");
        s.route("POST", "api/v1/record/addBloodRecord", RecordApi::addBloodRecord);
        s.route("POST", "api/v1/record/delBloodRecord", r -> delete(r, "sugar", true));
        s.route("GET", "api/v1/record/getBloodRecord", RecordApi::getBloodRecord);
        s.route("POST", "api/v1/record/addMedicalRecord", r -> saveMedicalRecord(r, false));
        s.route("POST", "api/v1/record/updateMedicalRecord", r -> saveMedicalRecord(r, true));
        s.route("POST", "api/v1/record/deleteMedicalRecord", r -> delete(r, "case", true));
        s.route("GET", "api/v1/record/getMedicalRecordList", RecordApi::getMedicalRecordList);
        s.route("GET", "api/v1/record/getMedicalRecordMix", RecordApi::getMedicalRecordMix);
    }

    // ---- stack A resources ----

    static void resource(StandInServer s, String path, String kind, String timeKey) {
        s.route("GET", path, r -> list(r, kind, timeKey));
        s.route("POST", path, r -> add(r, kind));
        s.route("PUT", path, r -> update(r, kind));
    }

    /** The request's own fields (the body or the query), without the common ones. */
    static JsonObject fields(Req r) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
            if (!COMMON.contains(e.getKey()) && !e.getValue().isJsonNull()) {
                f.add(e.getKey(), e.getValue());
            }
        }
        return f;
    }

    static JsonObject normalize(String kind, JsonObject rec) {
        if (kind.equals("diet") && rec.has("calories")) {
            String c = rec.get("calories").getAsString().trim();
            try {
                rec.addProperty("calories", c.isEmpty() ? 0 : (int) Double.parseDouble(c));
            } catch (NumberFormatException e) {
                rec.addProperty("calories", 0);
            }
        }
        if (!rec.has("edit_time")) {
            String t = kind.equals("plan") ? "start_time" : "record_time";
            rec.add("edit_time", rec.has(t) ? rec.get(t) : new com.google.gson.JsonPrimitive(0));
        }
        return rec;
    }

    static Object list(Req r, String kind, String timeKey) {
        State.User me = r.me();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : r.state.records(kind, me.uid)) {
            JsonObject copy = rec.deepCopy();
            copy.remove("uid");
            if (!copy.has(timeKey)) {
                copy.addProperty(timeKey, 0);
            }
            out.add(copy);
        }
        return cursorPage(r, out, timeKey, "record_id", "record_list", Math.max(1, r.i("page_num", Integer.MAX_VALUE)));
    }

    /** Gives each eat span an alarm_id; answers the {local_alarm_id, alarm_id} pairs. */
    static JsonArray alarms(State st, JsonObject plan) {
        JsonArray pairs = new JsonArray();
        if (plan.has("eat_span") && plan.get("eat_span").isJsonArray()) {
            for (JsonElement e : plan.getAsJsonArray("eat_span")) {
                JsonObject span = e.getAsJsonObject();
                if (!span.has("alarm_id") || span.get("alarm_id").isJsonNull() || span.get("alarm_id").getAsString().isEmpty()) {
                    span.addProperty("alarm_id", st.newId());
                }
                pairs.add(o("local_alarm_id", span.has("local_alarm_id") ? span.get("local_alarm_id") : null,
                        "alarm_id", span.get("alarm_id")));
            }
        } else {
            plan.add("eat_span", new JsonArray());
        }
        return pairs;
    }

    static Object add(Req r, String kind) {
        State st = r.state;
        State.User me = r.me();
        JsonObject rec = normalize(kind, fields(r));
        rec.addProperty("uid", me.uid);
        rec.addProperty("record_id", st.newId());
        st.records(kind).add(rec);
        if (kind.equals("plan")) {
            return o("record_id", rec.get("record_id"), "alarm_span", alarms(st, rec));
        }
        return o("record_id", rec.get("record_id"));
    }

    static Object update(Req r, String kind) {
        State st = r.state;
        State.User me = r.me();
        JsonObject f = fields(r);
        JsonObject rec = null;
        if (kind.equals("medrec") && r.has("alarm_id")) {
            // a record of a plan's alarm: found by alarm_id and record_time, made when missing
            for (JsonObject x : st.records(kind, me.uid)) {
                if (r.s("alarm_id").equals(x.has("alarm_id") ? x.get("alarm_id").getAsString() : null)
                        && r.s("record_time", "").equals(x.has("record_time") ? x.get("record_time").getAsString() : "")) {
                    rec = x;
                }
            }
            if (rec == null) {
                return add(r, kind);
            }
        } else {
            rec = st.record(kind, me.uid, r.s("record_id"));
        }
        if (rec == null) {
            throw fail(233, "记录不存在");
        }
        for (Map.Entry<String, JsonElement> e : f.entrySet()) {
            if (!e.getKey().equals("record_id")) {
                rec.add(e.getKey(), e.getValue());
            }
        }
        normalize(kind, rec);
        if (kind.equals("plan")) {
            return o("record_id", rec.get("record_id"), "alarm_span", alarms(st, rec));
        }
        return null;
    }

    static Object delete(Req r, String kind, boolean goneIs201) {
        State.User me = r.me();
        JsonObject rec = r.state.record(kind, me.uid, r.s("record_id"));
        if (rec == null) {
            throw fail(goneIs201 ? 201 : 233, "记录不存在");
        }
        r.state.records(kind).remove(rec);
        return null;
    }

    // ---- blood sugar ----

    static Object addBloodRecord(Req r) {
        State st = r.state;
        State.User me = r.me();
        if (!r.has("value") || !r.has("type")) {
            throw fail(204, "请填写血糖值");
        }
        long time = r.l("time", State.now());
        JsonObject rec = o("uid", me.uid, "record_id", st.newId(), "type", r.s("type"), "value", r.s("value"),
                "time", time, "remarks", r.s("remarks", ""), "edit_time", r.l("edit_time", State.now()));
        st.records("sugar").add(rec);
        return o("record_id", rec.get("record_id"));
    }

    static long dayOf(long time) {
        return Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static JsonObject sugarItem(JsonObject rec) {
        return o("record_id", rec.get("record_id"), "value", rec.get("value"), "type", rec.get("type"),
                "time", rec.get("time"), "remarks", rec.get("remarks"));
    }

    /** Blood-sugar records of a user grouped by local day, newest day first. */
    static Map<Long, List<JsonObject>> days(State st, long uid) {
        List<JsonObject> recs = st.records("sugar", uid);
        recs.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        Map<Long, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject rec : recs) {
            days.computeIfAbsent(dayOf(rec.get("time").getAsLong()), k -> new ArrayList<>()).add(sugarItem(rec));
        }
        return days;
    }

    static JsonObject day(long dayTime, List<JsonObject> records) {
        return o("day_time", dayTime, "record_list", arr(records));
    }

    static Object getBloodRecord(Req r) {
        State.User me = r.me();
        State.User u = r.toUser(me);
        Map<Long, List<JsonObject>> days = days(r.state, u.uid);
        List<JsonObject> out = new ArrayList<>();
        boolean more = false;
        if (r.i("type", 1) == 1) {
            long from = r.l("day_time", dayOf(State.now()));
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject rec : r.state.records("sugar", u.uid)) {
                long t = rec.get("time").getAsLong();
                if (t >= from && t < from + 86400) {
                    recs.add(sugarItem(rec));
                }
            }
            recs.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            out.add(day(from, recs));
        } else {
            int size = Math.max(1, r.i("page_num", 5));
            long before = r.i("page_flag", 0) == 2 ? r.l("page_time", Long.MAX_VALUE) : Long.MAX_VALUE;
            for (Map.Entry<Long, List<JsonObject>> e : days.entrySet()) {
                List<JsonObject> recs = new ArrayList<>();
                for (JsonObject rec : e.getValue()) {
                    if (rec.get("time").getAsLong() < before) {
                        recs.add(rec);
                    }
                }
                if (recs.isEmpty()) {
                    continue;
                }
                if (out.size() == size) {
                    more = true;
                    break;
                }
                out.add(day(e.getKey(), recs));
            }
        }
        return o("day_list", arr(out), "hasnext", more ? 1 : 0, "total_num", days.size());
    }

    // ---- medical cases ----

    static Object saveMedicalRecord(Req r, boolean update) {
        State st = r.state;
        State.User me = r.me();
        JsonObject rec;
        if (update) {
            rec = st.record("case", me.uid, r.s("record_id"));
            if (rec == null) {
                throw fail(233, "记录不存在");
            }
        } else {
            rec = o("uid", me.uid, "record_id", st.newId());
            st.records("case").add(rec);
        }
        JsonArray urls = new JsonArray();
        for (String u : r.s("record_url_list", "").split(",")) {
            if (!u.trim().isEmpty()) {
                urls.add(u.trim());
            }
        }
        if (!update || r.has("record_url_list") || r.json.has("record_url_list")) {
            rec.add("record_url", urls);
        }
        if (!update || r.has("hospital")) rec.addProperty("hospital", r.s("hospital", ""));
        if (!update || r.has("visiting_time")) rec.addProperty("visiting_time", r.l("visiting_time", State.now()));
        if (!update || r.has("record_type")) rec.addProperty("record_type", r.i("record_type", 1));
        return o("record_id", rec.get("record_id"));
    }

    static List<JsonObject> cases(State st, long uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : st.records("case", uid)) {
            out.add(o("record_type", rec.get("record_type"), "regular", o("record_id", rec.get("record_id"),
                    "visiting_time", rec.get("visiting_time"), "hospital", rec.get("hospital"),
                    "record_url", rec.get("record_url"))));
        }
        out.sort((a, b) -> Long.compare(b.getAsJsonObject("regular").get("visiting_time").getAsLong(),
                a.getAsJsonObject("regular").get("visiting_time").getAsLong()));
        return out;
    }

    static Object getMedicalRecordList(Req r) {
        State.User me = r.me();
        State.User u = r.toUser(me);
        return indexPage(r, cases(r.state, u.uid), "record_list", 10);
    }

    static Object getMedicalRecordMix(Req r) {
        State st = r.state;
        State.User me = r.me();
        State.User u = r.toUser(me);
        Map<Long, List<JsonObject>> days = days(st, u.uid);
        JsonObject blood = null;
        for (Map.Entry<Long, List<JsonObject>> e : days.entrySet()) {
            blood = day(e.getKey(), e.getValue());
            break;
        }
        List<JsonObject> bp = new ArrayList<>();
        for (JsonObject rec : st.records("bp", u.uid)) {
            JsonObject c = rec.deepCopy();
            c.remove("uid");
            bp.add(c);
        }
        StandInServer.sortDesc(bp, "record_time", "record_id");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject rec : st.records("plan", u.uid)) {
            JsonObject c = rec.deepCopy();
            c.remove("uid");
            JsonArray spans = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("eat_span")) {
                JsonObject s = e.getAsJsonObject();
                spans.add(o("eat_time", s.get("eat_time"), "is_alarm", s.get("is_alarm"),
                        "eat_dose", s.has("eat_dose") ? (int) s.get("eat_dose").getAsDouble() : 0,
                        "eat_dose_unit", s.get("eat_dose_unit"), "alarm_id", s.get("alarm_id")));
            }
            c.add("eat_span", spans);
            plans.add(c);
        }
        State.Order consult = State.isDoctor(me) ? Views.ongoingConsult(st, u.uid, me.uid) : null;
        JsonObject mix = o("head", r.url(u.head), "real_name", u.real_name, "nick_name", u.nick_name,
                "uid", String.valueOf(u.uid), "sex", u.sex, "age", u.age, "bmi", Views.bmi(u),
                "body_height", u.body_height, "body_weight", u.body_weight, "dm_info", Views.dmInfo(u),
                "visit_info", State.isDoctor(me) ? Views.visitInfo(st, u.uid, me.uid) : null,
                "true_real_name", u.real_name, "patient_type", u.patient_type,
                "consult_info", Views.consultInfo(st, consult), "blood", blood,
                "blood_pressure", o("record_list", arr(bp)), "medicine_solution", o("record_list", arr(plans)),
                "record_list", arr(cases(st, u.uid)));
        return mix;
    }
}
