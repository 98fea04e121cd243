/*
 * Robolectric tests of invitations: accepting a doctor's invitation on the account-state checking
 * screen after login, inviting doctors and patient friends from the Me page, and resending from
 * the invited list. Each test starts from Phone.freshServer(), and the post and sendInvite helpers
 * set up other users' actions at that server. serverBreaks swaps the server for one that answers
 * every call with HTTP 500, and the @After stops it again. The static me holds the Me page that
 * mePage opened, so a test can read it again after following one of its rows. pressRowButton has
 * to lay out the list itself before it can find a row.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.activity.AccountStateCheckingActivity;
import com.calbevel.patient.activity.ContactPickerActivity;
import com.calbevel.patient.activity.InviteDoctorActivity;
import com.calbevel.patient.activity.InviteNoAssignNum;
import com.calbevel.patient.activity.InvitePatientActivity;
import com.calbevel.patient.activity.InviteUserListActivity;
import com.calbevel.patient.activity.MyAccountActivity;
import com.calbevel.patient.activity.MyCouponsActivity;
import com.calbevel.patient.chat.AccountManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accept a doctor's invitation, invite a doctor, invite a patient friend, the invited list. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {
    /**
     * The replacement server started by serverBreaks, kept here so mendServer can stop it and free
     * the port.
     */
    private static com.sun.net.httpserver.HttpServer broken;

    @Before
    public void server() {
        Phone.freshServer();
    }

    @After
    public void mendServer() {
        // Only tests that called serverBreaks have a server to stop; stop(0) closes it without
        // waiting for exchanges still running.
        if (broken != null) {
            broken.stop(0);
            broken = null;
        }
    }

    /** From now on the server fails every call with HTTP 500 and no message. */
    static void serverBreaks() throws Exception {
        // The normal server is stopped first so its port is free, then the broken one binds that
        // same loopback port, read from the app's api_base_url, so the app's calls reach it
        // unchanged.
        Phone.freshServer().stop();
        int port = android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        broken = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        broken.createContext("/", ex -> {
            // Status 500 with a fixed length of 2 bytes, which must match the two bytes of "{}"
            // written next.
            ex.sendResponseHeaders(500, 2);
            ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            // The handler keeps no state, so every path and method gets the same answer until it
            // is stopped.
            ex.close();
        });
        broken.start();
    }

    /** POSTs JSON to the stand-in server as another user would and answers the envelope. */
    static JSONObject post(String path, String json) {
        try {
            // The reply of Phone.server is turned into text and parsed again as an org.json
            // object, so callers can read errcode and data.
            return new JSONObject(Phone.server("POST", path, json).toString());
        } catch (Exception e) {
            // A failure in either the call or the parse fails the test as an AssertionError, so
            // callers need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    static String md5(String s) throws Exception {
        return com.calbevel.patient.util.Util.getMD5(s);
    }

    /** A doctor logs in from outside and invites the seed patient. */
    static void doctorInvitesPatient(String doctorPhone) throws Exception {
        // The password goes out as its MD5 from the app's own Util.getMD5, and the session key is
        // read from data.skey.
        String skey = post("api/v1/account/login", "{\"account\":\"" + doctorPhone + "\",\"passwd\":\"" + md5("doctor123") + "\"}")
                .getJSONObject("data").getString("skey");
        // The invited phone is the seed patient the tests log in as, and errcode 0 is required.
        assertEquals(0, post("stub/invite", "{\"skey\":\"" + skey + "\",\"phone\":\"13800000001\"}").getInt("errcode"));
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // Counts as shown only if the view exists and is VISIBLE; INVISIBLE and GONE both give
        // false.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The OK button inside a panel (its CommonBtn). */
    static void ok(Activity a, int panel) {
        android.view.ViewGroup g = a.findViewById(panel);
        // Only direct children of the panel are searched, and the first CommonBtn is clicked; a
        // panel without one fails the test.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof com.calbevel.widget.CommonBtn) {
                g.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button");
    }

    static Activity checkingScreenAfterLogIn() {
        Activity home = Phone.logIn("13800000001", "patient123");
        // With a pending invitation, login leads from home straight to the account-state checking
        // screen, which this asserts.
        Activity check = Phone.follow(home);
        assertEquals(AccountStateCheckingActivity.class, check.getClass());
        return check;
    }

    @Test
    public void acceptingADoctorsInvitationGrantsItsCoupon() throws Exception {
        // One inviting doctor gives the confirm panel naming him with a coupon of 10; accepting
        // shows one coupon received and account state 1, and its OK opens the coupon list.
        doctorInvitesPatient("13900000001");
        Activity check = checkingScreenAfterLogIn();
        Phone.waitFor("the inviting doctor", () -> shown(check, R.id.confirm_view));
        List<String> texts = Phone.texts(check);
        assertTrue(texts.contains(check.getString(R.string.popup_recieve_doctor, "王明")));
        assertTrue(texts.contains(check.getString(R.string.coupon_txt, "10")));
        ok(check, R.id.confirm_view);
        Phone.waitFor("the coupons received", () -> shown(check, R.id.coupon_received_view));
        assertTrue(Phone.texts(check).contains(check.getString(R.string.hongbao_count, 1)));
        assertEquals(1, AccountManager.getInstance().getAccountState());
        ok(check, R.id.coupon_received_view);
        Activity coupons = Phone.follow(check);
        assertEquals(MyCouponsActivity.class, coupons.getClass());
        Phone.waitFor("the coupon in the list", () -> Phone.texts(coupons).toString().contains("医生邀请优惠券"));
    }

    @Test
    public void withSeveralDoctorsOnlyTheTickedOnesAreAccepted() throws Exception {
        // Two inviting doctors give the selection list instead of the single confirm panel.
        doctorInvitesPatient("13900000001");
        doctorInvitesPatient("13900000002");
        Activity check = checkingScreenAfterLogIn();
        Phone.waitFor("the list of doctors", () -> shown(check, R.id.select_view));
        ListView list = check.findViewById(R.id.select_list);
        // Two doctor rows plus the blank row under them make 3 items.
        assertEquals(2 + 1, list.getCount());
        // both start ticked: untick the second; the last ticked one cannot be unticked
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2); // the blank row below the doctors does nothing
        // Only the first doctor is left ticked, so the received panel counts a single coupon.
        ok(check, R.id.select_view);
        Phone.waitFor("the coupons received", () -> shown(check, R.id.coupon_received_view));
        assertTrue(Phone.texts(check).contains(check.getString(R.string.hongbao_count, 1)));
    }

    @Test
    public void aFailedAcceptShowsTheErrorAndKeepsTheChoice() throws Exception {
        doctorInvitesPatient("13900000001");
        Activity check = checkingScreenAfterLogIn();
        Phone.waitFor("the inviting doctor", () -> shown(check, R.id.confirm_view));
        // The server breaks after the confirm panel is up, so only the accept call meets the 500.
        serverBreaks();
        ok(check, R.id.confirm_view);
        Phone.waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(check.getString(R.string.toast_unknow_net_error), ShadowToast.getTextOfLatestToast());
        // After the failure the panel is still showing and the account state is still 4, so the
        // choice can be made again.
        assertTrue(shown(check, R.id.confirm_view));
        assertEquals(4, AccountManager.getInstance().getAccountState());
    }

    /** The Me page of the seed patient, loaded; then the row with the given id is pressed. */
    static Activity me;

    /** Logged in as the seed patient (who invited these doctors first), the Me page loaded. */
    static Activity mePage(String... doctorsInvitedBefore) {
        Phone.launchApp();
        Phone.logIn("13800000001", "patient123");
        // The invitations are sent after login because sendInvite reads the logged-in token from
        // AccountManager.
        for (String phone : doctorsInvitedBefore) {
            sendInvite(phone, 1);
        }
        Activity page = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class));
        // Loaded means the main view shows and the loading view does not.
        Phone.waitFor("the Me page", () -> shown(page, R.id.my_account_view) && !shown(page, R.id.my_account_loading_view));
        // Stored in me so tests can check this page again after a row has opened another screen.
        return me = page;
    }

    /** The screen a row of the Me page opens. */
    static Activity fromMePage(int row, String... doctorsInvitedBefore) {
        // The row's click starts a screen, and Phone.follow(me) returns that screen.
        mePage(doctorsInvitedBefore).findViewById(row).performClick();
        return Phone.follow(me);
    }

    static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        // Depth-first: a TextView's non-empty text comes first, then each child's texts in child
        // order; EditText and Button are TextViews, so they count too.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static PopupWindow popup() {
        // Settling first lets a popup that was shown by posted work appear; the result is null if
        // no popup was ever shown.
        Phone.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The texts of the popup showing last (the app's dialogs are popups), or "". */
    static String dialogText() {
        PopupWindow p = popup();
        // A dismissed popup gives "", so a wait on dialog text does not match a dialog that is
        // already closed.
        return p != null && p.isShowing() ? texts(p.getContentView()).toString() : "";
    }

    @Test
    public void invitingADoctorSendsTheFormAndShowsWhatIsLeft() {
        // The finish button stays off until department and title are picked; after sending, the
        // dialog says 4 invites are left, the phone field is cleared, the Me page shows 4 left and
        // the server's doctor list holds the name.
        Activity invite = fromMePage(R.id.my_account_hint_invite_doctor);
        assertEquals(InviteDoctorActivity.class, invite.getClass());
        type(invite, R.id.fill_doctor_info_phone, "13912345678");
        type(invite, R.id.fill_doctor_info_name, "赵医生");
        type(invite, R.id.fill_doctor_info_hospital, "市医院");
        View done = invite.findViewById(R.id.fill_doctor_info_btn);
        assertFalse(done.isEnabled());
        // the department picker: a primary department, then one of its secondaries
        invite.findViewById(R.id.fill_doctor_info_department_layout).performClick();
        // The same grid first lists primary departments, then that department's secondaries, so
        // position 0 is clicked once in each list.
        GridView grid = popup().getContentView().findViewById(R.id.grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        Phone.settle();
        assertEquals("内分泌科", ((TextView) invite.findViewById(R.id.fill_doctor_info_department)).getText().toString());
        // the title picker: the first title
        invite.findViewById(R.id.fill_doctor_info_title_layout).performClick();
        // Pressing OK without turning the picker keeps its first title.
        popup().getContentView().findViewById(R.id.picker_popup_ok).performClick();
        Phone.settle();
        assertEquals("主任医师", ((TextView) invite.findViewById(R.id.fill_doctor_info_title)).getText().toString());
        assertTrue(done.isEnabled());
        done.performClick();
        Phone.waitFor("the result", () -> dialogText().contains(invite.getString(R.string.invite_result_hint, 4)));
        assertEquals("", ((EditText) invite.findViewById(R.id.fill_doctor_info_phone)).getText().toString());
        // me is still the Me page that fromMePage opened, and its count has changed without it
        // being reopened.
        assertTrue(Phone.texts(me).contains(me.getString(R.string.invite_num_remain, 4)));
        // the server holds the invitation with the form's fields
        Activity list = Phone.start(new Intent(invite, InviteUserListActivity.class).putExtra("intent.invite.usertype", 1));
        Phone.waitFor("the invited doctor", () -> Phone.texts(list).toString().contains("赵医生"));
        assertTrue(Phone.texts(list).contains("已邀请的医生"));
    }

    @Test
    public void invitingTheSameDoctorAgainSaysSoAndABadPhoneIsRefused() {
        Activity invite = fromMePage(R.id.my_account_hint_invite_doctor);
        // The same form is sent twice: the first answer counts 4 left, the second says the doctor
        // is already invited, and each dialog is dismissed before the next send.
        for (int i = 0; i < 2; i++) {
            type(invite, R.id.fill_doctor_info_phone, "13912345678");
            type(invite, R.id.fill_doctor_info_name, "赵医生");
            type(invite, R.id.fill_doctor_info_hospital, "市医院");
            ((TextView) invite.findViewById(R.id.fill_doctor_info_department)).setText("内分泌科");
            ((TextView) invite.findViewById(R.id.fill_doctor_info_title)).setText("主任医师");
            // Department and title are set directly as text, without the pickers, and the form is
            // still sent.
            invite.findViewById(R.id.fill_doctor_info_btn).performClick();
            String answer = i == 0 ? invite.getString(R.string.invite_result_hint, 4) : invite.getString(R.string.invite_hasinvited_hint);
            Phone.waitFor(answer, () -> dialogText().contains(answer));
            popup().dismiss();
        }
        // A 7-digit phone is refused with the account-format toast.
        type(invite, R.id.fill_doctor_info_phone, "1391234");
        invite.findViewById(R.id.fill_doctor_info_btn).performClick();
        assertEquals(invite.getString(R.string.register_check_account_fail_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoInvitesLeftTheMePageOpensTheNoneLeftScreen() {
        // One invitation leaves 4 (see the test above), so five invitations made before the page
        // opens leave none, and the row opens the none-left screen instead of the form.
        Activity none = fromMePage(R.id.my_account_hint_invite_doctor,
                "13912340001", "13912340002", "13912340003", "13912340004", "13912340005");
        assertEquals(InviteNoAssignNum.class, none.getClass());
        assertTrue(Phone.texts(none).contains(none.getString(R.string.invite_doctor)));
    }

    @Test
    public void invitingAPatientFriendByPhone() {
        Activity invite = fromMePage(R.id.my_account_hint_invite_patient);
        assertEquals(InvitePatientActivity.class, invite.getClass());
        // A 7-digit number is refused with a toast before any contact is picked.
        type(invite, R.id.invite_patient_phone, "1380000");
        invite.findViewById(R.id.invite_patient_btn).performClick();
        assertEquals(invite.getString(R.string.register_check_account_fail_name), ShadowToast.getTextOfLatestToast());
        // a contact picked from the address book: its number loses the country code, its name shows
        invite.findViewById(R.id.pick_contact_person).performClick();
        // The picker is started for a result, and the reply is handed back as the system would,
        // with the name padded by spaces and the number in international form.
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(ContactPickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("intent.content.person.name", " 小周 ").putExtra("intent.content.person.number", "+86 138-1111-2222"));
        // "+86 138-1111-2222" becomes 13811112222, with the country code, spaces and dashes
        // dropped; the name below is trimmed.
        assertEquals("13811112222", ((EditText) invite.findViewById(R.id.invite_patient_phone)).getText().toString());
        assertEquals("小周", ((TextView) invite.findViewById(R.id.invite_patient_name)).getText().toString());
        invite.findViewById(R.id.invite_patient_btn).performClick();
        // After this friend invitation the dialog counts 9 left.
        Phone.waitFor("the result", () -> dialogText().contains(invite.getString(R.string.invite_result_hint, 9)));
        Activity list = Phone.start(new Intent(invite, InviteUserListActivity.class).putExtra("intent.invite.usertype", 0));
        Phone.waitFor("the invited friend", () -> Phone.texts(list).toString().contains("13811112222"));
    }

    /** The logged-in patient invites a phone (user_type 0 patient, 1 doctor) at the server. */
    static void sendInvite(String phone, int userType) {
        // The JSON is built by concatenation, so the phone must contain no quotes; user_type goes
        // in as a bare number.
        post("api/v1/invite/sendPatientInvite", "{\"skey\":\"" + AccountManager.getInstance().getToken()
                + "\",\"phone\":\"" + phone + "\",\"user_type\":" + userType + "}");
    }

    /** The invited list of patient friends, opened from the invite screen's title button. */
    static Activity invitedFriends(String... phones) {
        // The invitations are posted before the invite screen opens, so the list it leads to loads
        // them.
        Phone.launchApp();
        Phone.logIn("13800000001", "patient123");
        for (String phone : phones) {
            sendInvite(phone, 0);
        }
        Activity invite = Phone.start(new Intent(RuntimeEnvironment.getApplication(), InvitePatientActivity.class));
        // The title bar's right button opens the invited list.
        invite.findViewById(R.id.common_title_right).performClick();
        Activity list = Phone.follow(invite);
        assertEquals(InviteUserListActivity.class, list.getClass());
        return list;
    }

    /** Presses the action button of the list's row that shows the text. */
    static void pressRowButton(Activity list, String text) {
        ListView view = list.findViewById(R.id.base_list_view);
        Phone.waitFor("the row " + text, () -> {
            // The list is not attached to a window, so it is measured and laid out at 480×2000
            // here to turn its rows into children that can be searched.
            view.measure(0, 0);
            view.layout(0, 0, 480, 2000);
            return texts(view).toString().contains(text);
        });
        // Only rows laid out as children are searched, so the wanted row must fit in the
        // 2000-pixel height.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (texts(view.getChildAt(i)).toString().contains(text)) {
                view.getChildAt(i).findViewById(R.id.invite_user_btn).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aPendingInvitationIsSentAgainAfterConfirming() {
        // A pending invitation's button asks whether to resend, and confirming shows the
        // reminder-sent hint.
        Activity list = invitedFriends("13811112222");
        pressRowButton(list, "13811112222");
        assertTrue(Phone.texts(list).contains("已邀请的患者"));
        Phone.waitFor("the question", () -> dialogText().contains(list.getString(R.string.invite_resend_txt)));
        popup().getContentView().findViewById(R.id.confirm).performClick();
        Phone.waitFor("the reminder sent", () -> dialogText().contains(list.getString(R.string.invite_resend_hint)));
    }

    @Test
    public void anAcceptedInvitationOpensTheProfileAndAFailedReminderSaysSo() throws Exception {
        // The row for 13900000002 opens the profile of uid 10002 instead of asking to resend,
        // while the other row's reminder fails once the server breaks.
        Activity list = invitedFriends("13811112222", "13900000002");
        pressRowButton(list, "13900000002");
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10002L, profile.getLongExtra("intent.account.uid", 0));
        pressRowButton(list, "13811112222");
        Phone.waitFor("the question", () -> dialogText().contains(list.getString(R.string.invite_resend_txt)));
        // The server breaks only after the question is up, so only the resend call meets the 500.
        serverBreaks();
        popup().getContentView().findViewById(R.id.confirm).performClick();
        Phone.waitFor("the error", () -> dialogText().contains(list.getString(R.string.invite_failed)));
    }
}
