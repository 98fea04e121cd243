/*
 * Drives the coupon screens end to end under Robolectric against a freshly reset server, with the
 * patient already logged in by loggedIn before each test. Server-side state, such as coupons,
 * invites and red envelopes, is arranged first through api, which sends JSON under a session key.
 * The UI is then reached through myCoupons, which walks from the account screen to the coupon list
 * and waits for it to load. Rows are tapped through tapRow and dialogs are awaited by their text
 * with waitShown. The QR tests must call frameShowing before scanner, because the capture screen
 * reads the frame file named by the scanner.frame property once its preview surface is created.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AddCouponDetailActivity;
import com.calbevel.patient.activity.AddCouponsActivity;
import com.calbevel.patient.activity.CompletePersonalInfoActivity;
import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.activity.ConsumeCouponActivity;
import com.calbevel.patient.activity.MyAccountActivity;
import com.calbevel.patient.activity.MyCouponsActivity;
import com.calbevel.patient.activity.QCodeCaptureActivity;
import com.calbevel.patient.activity.ReceivedHongbaoAcivity;
import com.calbevel.patient.chat.AccountManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static com.calbevel.patient.Phone.shown;
import static com.calbevel.patient.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, adding one by its code or its QR code, spending one on a doctor. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Before
    public void loggedIn() {
        // The server is reset before logging in, because the login request goes to it. The coupon
        // list kept statically by AddCouponDetailActivity is emptied so that the scanning test's
        // read of entry 0 sees only the coupon it added.
        Phone.freshServer();
        AddCouponDetailActivity.clearCoupons();
        Phone.logIn("13800000001", "patient123");
    }

    // ---- helpers ----

    /** A call to the stand-in server as the given session (null: the app's own); answers data. */
    static JsonObject api(String path, String skey, String json) {
        // The caller's JSON must be an object, and its "skey" property is set or overwritten here.
        // A null skey takes the token of the session the app is logged in with, and any other
        // value, including the blank one the login call passes, is sent as given.
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        body.addProperty("skey", skey != null ? skey : AccountManager.getInstance().getToken());
        // A path starting with "GET " loses those four characters and gets the body as a query
        // string. For example, "GET api/x" with {"red_id":"7"} becomes "api/x?red_id=7&skey=...&",
        // with a trailing ampersand. Each value goes through getAsString, so GET bodies must be
        // flat.
        boolean get = path.startsWith("GET ");
        if (get) {
            StringBuilder q = new StringBuilder(path.substring(4)).append('?');
            body.entrySet().forEach(e -> q.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&'));
            path = q.toString();
        }
        // Only POST carries the JSON body; GET sends none, since its fields are already in the
        // query.
        JsonObject reply = Phone.server(get ? "GET" : "POST", path, get ? null : body.toString());
        // Every call must succeed with errcode 0; the whole reply is the assertion message, so a
        // failure shows what the server answered.
        assertEquals(reply.toString(), 0, reply.get("errcode").getAsInt());
        // Replies without an object "data" yield an empty object, so callers that only need the
        // side effect can ignore the result.
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
    }

    static String doctorSkey() {
        // Logs the doctor account in directly with no session, sending the MD5 of the password,
        // and returns the new session key from the reply's data.
        return api("api/v1/account/login", "", "{\"account\":\"13900000001\",\"passwd\":\""
                + com.calbevel.patient.util.Util.getMD5("doctor123") + "\"}").get("skey").getAsString();
    }

    /** Doctor 10001 invites the patient and the patient accepts: a doctor of mine and a coupon. */
    static void linkDoctor() {
        // The invite is sent as the doctor and accepted with the app's own session, so the patient
        // must already be logged in, as loggedIn ensures.
        api("stub/invite", doctorSkey(), "{\"phone\":\"13800000001\"}");
        api("api/v1/doctor/acceptInvite", null, "{\"doctor_ids\":\"10001\"}");
    }

    static void waitShown(String text) {
        // All shown texts are joined with "|", and the wait ends once any of them contains the
        // text, including as part of a longer string.
        Phone.waitFor(text, () -> String.join("|", shown()).contains(text));
    }

    static void tapRow(ListView list, int row) {
        // The row counts data rows only; list positions include header views, so with one header,
        // row 0 is position 1. A fresh row view is built from the adapter for the click, and
        // settle lets the work the click posted run.
        int pos = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Phone.settle();
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Me → coupons, loaded. */
    static MyCouponsActivity myCoupons() {
        // Each step waits for the previous screen's loading view to go, so the tap lands on a
        // loaded screen. The returned list screen is the one the coupon entry started, with its
        // own loading finished.
        Activity me = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        Phone.waitFor("my account", () -> me.findViewById(R.id.my_account_loading_view).getVisibility() == View.GONE);
        me.findViewById(R.id.my_account_hint_coupon).performClick();
        MyCouponsActivity coupons = (MyCouponsActivity) Phone.follow(me);
        Phone.waitFor("the coupons", () -> coupons.findViewById(R.id.coupons_list_loadingview).getVisibility() == View.GONE);
        return coupons;
    }


    @Test
    public void myCouponsShowsTheCouponsAndAValidOneOffersBuyingAService() {
        // The coupon is added on the server before the screen opens, so the first load shows it
        // and the counter reads 1.
        api("api/v1/coupon/addCoupon", null, "{\"coupon\":\"SAVE5\",\"type\":1}");
        MyCouponsActivity coupons = myCoupons();
        assertTrue(Phone.texts(coupons).contains("五元优惠券"));
        assertEquals("1", ((TextView) coupons.findViewById(R.id.coupons_count)).getText().toString());

        // Tapping a valid coupon asks whether to buy a service, and its right-hand button starts
        // ConsumeCouponActivity.
        tapRow(coupons.findViewById(R.id.coupons_listview), 0);
        waitShown(s(R.string.popup_buy_service_txt));
        tap(s(R.string.popup_buy_service_right));
        assertEquals(ConsumeCouponActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredCouponOnlySaysSo() {
        // The doctor sends user 20001 a red envelope whose one prize has valid_days -1. Claiming
        // it with the GET call puts an already expired coupon into the patient's list.
        String red = api("stub/hongbao", doctorSkey(), "{\"to_uid\":\"20001\",\"prizes\":[{\"name\":\"旧券\",\"price\":3,\"valid_days\":-1}]}")
                .get("red_id").getAsString();
        api("GET api/v1/coupon/getRedEnvelope", null, "{\"red_id\":\"" + red + "\"}");
        MyCouponsActivity coupons = myCoupons();
        assertTrue(Phone.texts(coupons).contains("旧券"));
        tapRow(coupons.findViewById(R.id.coupons_listview), 0);
        // An expired row only shows the expired toast, and nothing is started.
        assertEquals(s(R.string.coupon_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void theReceivedRedEnvelopesBarOpensTheirList() {
        MyCouponsActivity coupons = myCoupons();
        // The pending count is set by hand in place of the reminder poll; the bar appears once the
        // screen reacts to it.
        AccountManager.getInstance().setPendingRequestCount(1); // as the reminder poll reports it
        View bar = coupons.findViewById(R.id.coupons_received_hongbao_layout);
        Phone.waitFor("the bar", () -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        assertEquals(ReceivedHongbaoAcivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void typingACouponCodeAddsItOnceAndTheSameCodeAgainIsRefused() {
        // With coupon option 1, the add entry opens AddCouponsActivity to type a code; scanner
        // relies on the same tap opening QCodeCaptureActivity instead.
        com.calbevel.patient.chat.PreferencesManager.getInstance().setCouponOption(1);
        MyCouponsActivity coupons = myCoupons();
        tap(s(R.string.add_coupons_title));
        AddCouponsActivity add = (AddCouponsActivity) Phone.follow(coupons);
        EditText code = add.findViewById(R.id.add_coupons_txt);
        View button = add.findViewById(R.id.add_coupons_btn);
        // An 11-character code keeps the button disabled. The 12th character enables it, and the
        // field regroups the text in fours with spaces, keeping its case: "spring2026ab" shows as
        // "spri ng20 26ab".
        code.setText("spring2026a");
        assertFalse(button.isEnabled());
        code.setText("spring2026ab");
        assertEquals("spri ng20 26ab", code.getText().toString());
        assertTrue(button.isEnabled());
        button.performClick();
        waitShown(s(R.string.add_coupon_success_hint));
        assertEquals("1", ((TextView) add.findViewById(R.id.add_coupons_count)).getText().toString());

        // The upper-case form of the code just added is refused as a duplicate, and the counter
        // stays at 1.
        code.setText("SPRING2026AB");
        button.performClick();
        waitShown(s(R.string.add_coupon_error_duplicated));
        assertEquals("1", ((TextView) add.findViewById(R.id.add_coupons_count)).getText().toString());

        // An unknown code shows the message the server returns for it.
        code.setText("NOSUCHCODE12");
        button.performClick();
        waitShown("优惠码无效");

        // The add screen is closed and the list is opened afresh, so the new coupon must come back
        // from the server's list.
        add.finish();
        MyCouponsActivity again = myCoupons();
        assertTrue(Phone.texts(again).contains("春季优惠券"));
    }


    /** A QR code of the text as the camera stand-in's frame: a binary PGM image. */
    static void frameShowing(String text) throws Exception {
        // Renders the text as a 240x240 QR matrix. It is written as a binary PGM (P5): an ASCII
        // header with the width, the height and a maximum grey of 255, then one byte per pixel row
        // by row, 0 for a set module and 255 for the rest.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        File f = File.createTempFile("frame", ".pgm");
        f.deleteOnExit();
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(("P5\n" + m.getWidth() + " " + m.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    out.write(m.get(x, y) ? 0 : 255);
                }
            }
        }
        // The capture screen opened afterwards reads its frame from the file this property names.
        System.setProperty("scanner.frame", f.getPath());
    }

    static QCodeCaptureActivity scanner() {
        MyCouponsActivity coupons = myCoupons();
        tap(s(R.string.add_coupons_title));
        QCodeCaptureActivity capture = (QCodeCaptureActivity) Phone.follow(coupons);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // surfaceCreated is called by hand with the preview's holder, which starts the capture
        // that reads the frame.
        capture.surfaceCreated(preview.getHolder());
        return capture;
    }

    @Test
    public void scanningACouponQrCodeAddsItAndAScanOfItAgainIsRefused() throws Exception {
        // The QR text carries type=1 and content=SAVE5, and the coupon's code is taken from the
        // content parameter.
        frameShowing("http://coupon.example/add?type=1&content=SAVE5");
        QCodeCaptureActivity capture = scanner();
        TextView count = capture.findViewById(R.id.capture_coupons_count);
        Phone.waitFor("the coupon added", () -> "1".equals(count.getText().toString()));
        assertEquals("SAVE5", ((com.calbevel.patient.net.data.GetCouponsData.CouponsItemData)
                AddCouponDetailActivity.getCoupons().get(0)).code);
        // After 3000 ms the scan restarts on the same frame. The same code is then refused as a
        // duplicate, and the counter stays at 1.
        Phone.pass(3000); // scanning restarts: the same code again
        waitShown(s(R.string.add_coupon_error_duplicated));
        assertEquals("1", count.getText().toString());
        capture.finish();
    }

    @Test
    public void aCodeThatIsNoCouponIsReportedUnknown() throws Exception {
        // Text in no coupon form yields the unknown-coupon message and adds nothing.
        frameShowing("just some words");
        QCodeCaptureActivity capture = scanner();
        waitShown(s(R.string.add_coupon_unknow_coupon));
        assertEquals("0", ((TextView) capture.findViewById(R.id.capture_coupons_count)).getText().toString());
        capture.finish();
    }


    @Test
    public void spendingACouponListsMyDoctorsAndOneOpensItsConsultService() {
        // Linking the doctor also gives the patient a coupon, which is row 0 of the list.
        linkDoctor();
        MyCouponsActivity coupons = myCoupons();
        tapRow(coupons.findViewById(R.id.coupons_listview), 0);
        waitShown(s(R.string.popup_buy_service_txt));
        tap(s(R.string.popup_buy_service_right));
        ConsumeCouponActivity consume = (ConsumeCouponActivity) Phone.follow(coupons);
        ListView doctors = consume.findViewById(R.id.consume_coupon_doctor_list_view);
        Phone.waitFor("my doctors", () -> doctors.getAdapter().getCount() > doctors.getHeaderViewsCount());
        // The patient's profile is incomplete, so a hint with a button to the profile form shows
        // above the doctors.
        assertEquals(View.VISIBLE, consume.findViewById(R.id.finish_info_hint).getVisibility());
        consume.findViewById(R.id.finish_info_btn).performClick();
        assertEquals(CompletePersonalInfoActivity.class.getName(),
                shadowOf(consume).getNextStartedActivity().getComponent().getClassName());

        // Position 0 with no view is the blank header row; peek checks that nothing was started
        // without consuming an intent.
        doctors.performItemClick(null, 0, 0); // the blank row above the doctors does nothing
        assertNull(shadowOf(consume).peekNextStartedActivity());
        // tapRow skips the header, so this row is the first doctor, and it opens that doctor's
        // consult service page showing the service's title.
        tapRow(doctors, 0);
        Activity desp = Phone.follow(consume);
        assertEquals(ConsultServiceDespActivity.class, desp.getClass());
        Phone.waitFor("the service", () -> Phone.texts(desp).contains("王明-图文咨询"));
    }
}
