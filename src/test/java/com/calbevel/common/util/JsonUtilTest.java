/*
 * Checks that JsonUtil fills the app's data classes by field name, including nested objects and
 * arrays of them, and that toJson output parses back to the same values. The second test covers
 * the reply envelope, top-level arrays read through parseArray, and the String overload of
 * fromJson on bad and empty input.
 */
package com.calbevel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.AccountInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Replies are mapped into the app's data classes by public field name, nested classes and arrays
 * of them included, and written back so that the text maps to the same values.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * The uid is past int range, so it exercises long fields. group_members arrives as quoted text
     * yet is expected as the number 12, bmi stays text, and consult_info is an explicit null.
     */
    private static final String ACCOUNT = "{\"uid\":1700000000123,\"nick_name\":\"小王\",\"is_follow\":true,"
            + "\"patient_info\":{\"sex\":1,\"bmi\":\"22.5\",\"dm_info\":{\"type\":2,\"diagnosis_time\":1500000000}},"
            + "\"doctor_info\":{\"hospital\":\"H\",\"consult_service_list\":[{\"service_id\":\"s1\",\"price\":9.9},"
            + "{\"service_id\":\"s2\",\"price\":20}]},"
            + "\"consult_info\":null,"
            + "\"official_group_list\":[{\"group_id\":\"g1\",\"group_members\":\"12\",\"time\":1600000000}]}";

    @Test
    public void replyMapsIntoNestedClassesAndArraysAndBack() throws Exception {
        AccountInfo info = JsonUtil.fromJson(new JSONObject(ACCOUNT), AccountInfo.class);
        assertAccount(info);
        // Keys the reply leaves out keep their initial values.
        assertEquals(-1, info.remain_invite_patient_num);
        assertEquals(1000, info.patient_info.age);

        // toJson gives text here, so the copy goes through the String overload of fromJson and
        // must pass the same checks as the first parse.
        AccountInfo again = JsonUtil.fromJson(JsonUtil.toJson(info), AccountInfo.class);
        assertAccount(again);
    }

    private static void assertAccount(AccountInfo info) {
        assertEquals(1700000000123L, info.uid);
        assertEquals("小王", info.nick_name);
        assertTrue(info.is_follow);
        assertEquals(1, info.patient_info.sex);
        assertEquals("22.5", info.patient_info.bmi);
        assertEquals(2, info.patient_info.dm_info.type);
        assertEquals(1500000000L, info.patient_info.dm_info.diagnosis_time);
        assertEquals("H", info.doctor_info.hospital);
        assertEquals(2, info.doctor_info.consult_service_list.length);
        assertEquals("s2", info.doctor_info.consult_service_list[1].service_id);
        assertEquals(9.9, info.doctor_info.consult_service_list[0].price, 0);
        assertNull(info.consult_info);
        assertEquals("g1", info.official_group_list[0].group_id);
        assertEquals(12, info.official_group_list[0].group_members);
        assertEquals(1600000000L, info.official_group_list[0].time);
    }

    @Test
    public void envelopeAndStoredArrays() throws Exception {
        BaseResponse response = JsonUtil.fromJson(new JSONObject("{\"msg\":\"ok\"}"), BaseResponse.class);
        // The reply has no errcode key, so -1 is the field's initial value and not a code sent by
        // the server.
        assertEquals(-1, response.errcode);
        assertEquals("ok", response.msg);
        // Static fields are no JSON keys.
        assertFalse(new JSONObject(JsonUtil.toJson(response)).has("RESPONSE_CODE_OK"));

        MedicinePlansResult.Record.EatSpan span = new MedicinePlansResult.Record.EatSpan();
        span.eat_time = 64800;
        span.eat_dose = 0.5;
        // parseArray returns Object. The cast below relies on it building an array typed by the
        // element class that was passed in.
        Object spans = JsonUtil.parseArray(JsonUtil.toJson(new Object[]{span}), MedicinePlansResult.Record.EatSpan.class);
        MedicinePlansResult.Record.EatSpan[] read = (MedicinePlansResult.Record.EatSpan[]) spans;
        assertEquals(64800L, read[0].eat_time);
        assertEquals(0.5, read[0].eat_dose, 0);

        // String as the element class reads a plain array of text.
        String[] titles = (String[]) JsonUtil.parseArray("[\"主任医师\",\"医师\"]", String.class);
        assertEquals("医师", titles[1]);
        // Text that is not JSON gives null rather than throwing, while an empty object still
        // produces an instance.
        assertNull(JsonUtil.fromJson("not json", AccountInfo.class));
        assertNotNull(JsonUtil.fromJson("{}", AccountInfo.class));
    }
}
