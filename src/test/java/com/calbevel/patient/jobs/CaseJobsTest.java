package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.RecordCaseActivity;
import com.calbevel.patient.activity.RecordCaseDetailActivity;
import com.calbevel.stubserver.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.DialogInterface;
import java.util.Calendar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical cases: add/edit with photos, list and sync, detail, CGM report, record summary. */
@RunWith(RobolectricTestRunner.class)
public class CaseJobsTest {
    @Before
    public void server() {
        // Singletons are reset after each test in forget(), not here; this only replaces the
        // server.
        Phone.freshServer();
    }

    @org.junit.After
    public void forget() {
        forgetSingletons();
    }

    /**
     * A phone starts a new process for each run; Robolectric keeps one class loader for the tests of
     * a class, so the app's process-wide singletons of the last test are dropped after it.
     */
    static void forgetSingletons() {
        // Each entry names a package and a class under com.calbevel.patient, with an optional
        // third part naming the static field; without one the field is instance. For example,
        // chat.AlarmScheduler.sInstance resets AlarmScheduler.sInstance, while chat.AccountManager
        // resets AccountManager.instance.
        String[] fields = {"chat.MedicalCaseManager", "chat.MedicinePlanManager", "chat.MedicineHistoryManager",
                "chat.BloodPressureRecordManager", "chat.FingerBloodRecordManager", "chat.DietRecordManager",
                "chat.MedicineAlarmManager", "chat.AlarmScheduler.sInstance", "chat.NetworkMonitor", "chat.UnreadMessageManager",
                "chat.PreferencesManager", "chat.AccountManager", "helper.ShortCutHelper", "helper.UpgradeHelper",
                "chat.GroupInfoManager", "fragment.MedicinePlansFragment.canRequest", "fragment.MedicineRecordsFragment.canRequest"};
        for (String f : fields) {
            String[] p = f.split("\\.");
            String name = p.length == 3 ? p[2] : "instance";
            try {
                java.lang.reflect.Field field = Class.forName("com.calbevel.patient." + p[0] + "." + p[1]).getDeclaredField(name);
                field.setAccessible(true);
                // Boolean fields, such as the two canRequest flags, are set back to true; every
                // other field is set to null.
                field.set(null, field.getType() == boolean.class ? (Object) true : null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Also drops the toast held by ToastUtil, so a test does not reuse a toast from the
        // previous test.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.calbevel.widget.ToastUtil.class, "toast", null);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Answers data of a call to the stand-in server made as the seed patient from another device. */
    static JsonObject api(String method, String path, String query, JsonObject body) {
        try {
            // Every call except the log-in itself gets a session key first, which is why skey()
            // can use this method without looping; a query of client=1 becomes skey=K&client=1.
            // Each such call therefore logs in again.
            if (!path.startsWith("api/v1/account/login")) {
                query = "skey=" + skey() + (query == null ? "" : "&" + query);
            }
            JsonObject reply = Phone.server(method, path + (query == null ? "" : "?" + query), body == null ? null : body.toString());
            // Any nonzero errcode fails the test, with the whole reply as the message.
            assertEquals(reply.toString(), 0, reply.get("errcode").getAsInt());
            // Calls that return no data give an empty object, so callers can chain reads without
            // null checks.
            return reply.has("data") ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String md5(String s) throws Exception {
        return com.calbevel.patient.util.Util.getMD5(s);
    }

    static String skey() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("account", "13800000001");
        // The server compares MD5 hashes, so the seed patient's password is hashed the same way
        // the app hashes it.
        body.addProperty("passwd", md5("patient123"));
        return api("POST", "api/v1/account/login", null, body).get("skey").getAsString();
    }

    /** The visible view under root showing this text (exactly, or else as a part), or null. */
    static View find(View root, String text) {
        // Searches the whole tree for an exact match before accepting a partial one, so an exact
        // match deep in the tree wins over a view nearer the root whose text merely contains the
        // target.
        View v = findPart(root, text, true);
        return v != null ? v : findPart(root, text, false);
    }

    static View findPart(View root, String text, boolean exact) {
        // A hidden or gone view is skipped together with all its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, parent before children, returning the first match; views that are not
        // TextViews only pass the search on to their children.
        String t = root instanceof TextView ? String.valueOf(((TextView) root).getText()) : null;
        if (t != null && (exact ? t.equals(text) : t.contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findPart(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row or button showing text, as a finger would: a list row through its list. */
    static void tap(View v) {
        // Climbs from the view toward the root and acts on the first ancestor that can take the
        // tap. The loop stops when the parent is no longer a View, which happens at the top of the
        // window.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A click listener is checked before the list case, so a clickable view inside a row
            // takes the tap instead of the row.
            if (p.hasOnClickListeners()) {
                p.performClick();
                Phone.settle();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                // A row is tapped through its list with its position and item id, so the list's
                // item-click listener runs as it would for a finger.
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                Phone.settle();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + v);
    }

    static boolean shows(Activity a, String part) {
        for (String t : Phone.texts(a)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static void tapInPopup(String text) {
        // Settles first so that a popup opened by the previous tap is showing before the latest
        // popup window is read from the application.
        Phone.settle();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View v = find(popup.getContentView(), text);
        assertNotNull("no " + text + " in the popup", v);
        tap(v);
    }

    /** Taps the view showing this text, or else the first one whose text contains it. */
    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " on " + a.getClass().getSimpleName() + ": " + Phone.texts(a), v);
        tap(v);
    }

    /** A photo file as the camera would leave it. */
    static Uri photo(String name) {
        try {
            File f = new File(app().getCacheDir(), name);
            // A small 40 by 30 bitmap saved as a JPEG at quality 90 in the app's cache directory.
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(f);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Activity recordCaseTab() {
        Phone.logIn("13800000001", "patient123");
        // Logs in as the seed patient and opens Home on tab 3, which these tests use as the case
        // list.
        return Phone.start(new Intent(app(), HomeActivity.class).putExtra("intent.home.tab", 3));
    }

    static JsonArray serverCases() {
        // Lists the first page of the cases the server holds for to_uid 20001.
        return api("GET", "api/v1/record/getMedicalRecordList", "client=1&to_uid=20001&page_index=0", null).getAsJsonArray("record_list");
    }

    /** Fills in and saves the case editor as a user would: a camera photo, today, a prescription, a hospital. */
    static void fillAndSave(RecordCaseActivity edit, String hospital, boolean photo) {
        if (photo) {
            ViewGroup gallery = edit.findViewById(R.id.record_case_gallary);
            // Taps the gallery's last child, which is expected to open the popup with the 拍照
            // entry.
            tap(gallery.getChildAt(gallery.getChildCount() - 1));
            tapInPopup("拍照");
            // That entry must have started the camera for a result; the test answers it with
            // RESULT_OK and a photo Uri.
            Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
            // The file name comes from the hospital's hash code, so different hospitals get
            // different photo files.
            shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo("case" + hospital.hashCode() + ".jpg")));
            tap(edit.findViewById(R.id.record_case_visit_date));
            // Confirms the date picker without changing the date it opens with.
            tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.picker_popup_ok));
            tap(edit.findViewById(R.id.record_case_type_recipe));
        }
        ((TextView) edit.findViewById(R.id.record_case_hospital)).setText(hospital);
        tapText(edit, edit.getString(R.string.save));
        // Saving must finish the editor at once, before any upload is waited for.
        assertTrue(edit.isFinishing());
    }

    static JsonObject serverCase() {
        // Waits until the server lists exactly one case, so a duplicate upload would make the wait
        // fail.
        Phone.waitFor("one case on the server", () -> serverCases().size() == 1);
        return serverCases().get(0).getAsJsonObject();
    }

    /** A new case with a camera photo, a date, a type and a hospital is kept and uploaded; no photo is refused. */
    @Test
    public void addingACaseWithAPhotoUploadsItAndListsIt() {
        Activity home = recordCaseTab();
        tap(home.findViewById(R.id.record_case_list_header_add_btn));
        RecordCaseActivity edit = (RecordCaseActivity) Phone.follow(home);
        // Saving with no photo must show the no-image toast and keep the editor open.
        edit.onSave(null);
        assertEquals(edit.getString(R.string.record_case_error_no_img), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        fillAndSave(edit, "第一医院", true);
        // The case and its photo URL are waited for together, since a case can be listed before
        // its photo is attached.
        Phone.waitFor("the case uploaded", () -> serverCases().size() == 1
                && serverCases().get(0).getAsJsonObject().getAsJsonObject("regular").getAsJsonArray("record_url").size() == 1);
        JsonObject c = serverCase();
        // The recipe type chosen in fillAndSave is expected to be stored as record_type 2.
        assertEquals(2, c.get("record_type").getAsInt());
        assertEquals("第一医院", c.getAsJsonObject("regular").get("hospital").getAsString());
        Phone.waitFor("the case listed", () -> shows(home, "第一医院"));
    }

    /** The patient's other phone adds a case on the server. */
    static void serverAddsCase(int type) {
        JsonObject body = new JsonObject();
        body.addProperty("hospital", "远方医院");
        body.addProperty("record_type", type);
        // The visit time is in seconds, one day before now: now in milliseconds divided by 1000,
        // minus 86400.
        body.addProperty("visiting_time", System.currentTimeMillis() / 1000 - 86400);
        body.addProperty("record_url_list", "http://127.0.0.1/img/a.jpg");
        api("POST", "api/v1/record/addMedicalRecord", "client=1", body);
    }

    /** Cases the server holds come into the list when the tab opens; none → the "no data" toast and the sync button. */
    @Test
    public void theCaseListSyncsFromTheServer() {
        Activity home = recordCaseTab();
        // With an empty server, the empty view shows before and after a sync, and the sync only
        // adds the no-data toast.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_record_case_empty_view).getVisibility());
        tap(home.findViewById(R.id.record_case_sync));
        Phone.waitFor("the no-data toast", () -> home.getString(R.string.toast_no_record_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_record_case_empty_view).getVisibility());

        // A case of type 4 is expected to be labelled with the film case type.
        serverAddsCase(4);
        tap(home.findViewById(R.id.record_case_sync));
        Phone.waitFor("the server's case listed", () -> shows(home, "远方医院"));
        assertTrue(shows(home, home.getString(R.string.record_case_case_type_film)));
    }

    /** A case that failed to upload is sent again from its detail's warning icon; then edited (the server gets the change), then deleted after the confirmation (the server drops it). */
    @Test
    public void aCaseIsEditedThenDeletedFromItsDetail() {
        Activity home = recordCaseTab();
        tap(home.findViewById(R.id.record_case_list_header_add_btn));
        java.net.ProxySelector direct = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(java.net.ProxySelector.of(new java.net.InetSocketAddress("127.0.0.1", 9)));
        Activity detail;
        try {
            fillAndSave((RecordCaseActivity) Phone.follow(home), "第一医院", true);
            Phone.waitFor("the case listed", () -> shows(home, "第一医院"));
            tap(find(home.getWindow().getDecorView(), home.getString(R.string.record_case_case_type_recipe)));
            detail = Phone.follow(home);
            assertTrue(detail instanceof RecordCaseDetailActivity);
            assertTrue(shows(detail, "第一医院"));
            Phone.waitFor("the warning icon", () -> detail.findViewById(R.id.record_case_hint).getVisibility() == View.VISIBLE);
        } finally {
            // The default proxy is restored even when a step fails, so the server calls below and
            // later tests connect directly.
            java.net.ProxySelector.setDefault(direct);
        }
        // Confirms the save never reached the server before the retry is tapped.
        assertEquals(0, serverCases().size());
        tap(detail.findViewById(R.id.record_case_hint));
        Phone.waitFor("the case uploaded", () -> serverCases().size() == 1);

        tap(detail.findViewById(R.id.common_title_right));
        tapInPopup("编辑");
        RecordCaseActivity edit = (RecordCaseActivity) Phone.follow(detail);
        assertEquals("第一医院", ((TextView) edit.findViewById(R.id.record_case_hospital)).getText().toString());
        fillAndSave(edit, "第二医院", false);
        Phone.waitFor("the edit on the server", () -> "第二医院".equals(serverCase().getAsJsonObject("regular").get("hospital").getAsString()));
        Phone.waitFor("the edit shown", () -> shows(detail, "第二医院"));

        tap(detail.findViewById(R.id.common_title_right));
        tapInPopup("删除");
        // Cancelling the confirmation must leave the detail open; only the positive button
        // deletes, which closes the detail and removes the case from the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.settle();
        assertTrue(!detail.isFinishing());
        tap(detail.findViewById(R.id.common_title_right));
        tapInPopup("删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertTrue(detail.isFinishing());
        Phone.waitFor("the case gone from the server", () -> serverCases().size() == 0);
    }

    /** A CGM report case opens the CGM screen with its period; "share" hands its summary to the share screen. */
    @Test
    public void aCgmReportOpensAndShares() {
        // A case of type 3 is expected to be listed with the CGM label and to open the CGM detail
        // screen.
        serverAddsCase(3);
        Activity home = recordCaseTab();
        tap(home.findViewById(R.id.record_case_sync));
        Phone.waitFor("the CGM case listed", () -> shows(home, home.getString(R.string.record_case_case_type_cgm)));
        tap(find(home.getWindow().getDecorView(), home.getString(R.string.record_case_case_type_cgm)));
        Activity cgm = Phone.follow(home);
        assertEquals("RecordCgmDetailActivity", cgm.getClass().getSimpleName());
        Calendar now = Calendar.getInstance();
        // Builds the expected period start from today's date, adding 1 because Calendar months
        // start at 0; on March 5 the month index is 2 and the text uses 3.
        String from = cgm.getString(R.string.record_case_cgm_subtitleleft, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertTrue(Phone.texts(cgm).toString(), shows(cgm, from));
        tap(cgm.findViewById(R.id.common_title_right));
        // The first entry of the CGM selector is expected to start the share screen with message
        // type 3 and a forward text that contains the period.
        tapInPopup(cgm.getResources().getStringArray(R.array.selector_cgm_case)[0]);
        Intent share = shadowOf(cgm).getNextStartedActivity();
        assertTrue(share.getComponent().getClassName().endsWith(".SelectShareActivity"));
        assertEquals(3, share.getIntExtra("intent.msg.type", 0));
        assertTrue(share.getStringExtra("intent.session.forward").contains(from));
    }

    /** The whole record summary shows the patient and the cases the server holds, and opens the case list and the sugar history. */
    @Test
    public void theRecordSummaryShowsTheCases() throws Exception {
        // Records a 6.8 reading through RecordJobsTest's sugar-tab steps, so the summary has
        // history to open.
        RecordJobsTest.enterReading(RecordJobsTest.sugarTab(), "6.8");
        serverAddsCase(1);
        Activity summary = Phone.start(new Intent(app(), com.calbevel.patient.activity.PersonalRecordActivity.class));
        // The summary builds its views after loading, so the test waits for the case view to
        // exist.
        Phone.waitFor("the summary", () -> summary.findViewById(R.id.personal_record_case_view) != null);
        assertTrue(Phone.texts(summary).toString(), shows(summary, "老刘"));
        View cases = summary.findViewById(R.id.personal_record_case_view);
        assertEquals(View.VISIBLE, cases.getVisibility());
        tap(cases);
        Activity list = Phone.follow(summary);
        Phone.waitFor("the case in the list", () -> shows(list, "远方医院"));
        android.widget.ListView parts = summary.findViewById(R.id.personal_record_list);
        // Scrolls to the last row so the list creates the row with the history entry before it is
        // searched, because find only walks existing views.
        parts.setSelection(parts.getCount() - 1);
        Phone.settle();
        tapText(summary, summary.getString(R.string.record_finger_history));
        Activity history = Phone.follow(summary);
        Phone.waitFor("the reading in the history", () -> shows(history, "6.8"));
    }

    /** A summary the server could not give loads on 刷新 once the server is back. */
    @Test
    @SuppressWarnings("unchecked")
    public void theSummaryLoadsOnRefreshOnceTheServerIsBack() throws Exception {
        // Keeps this server so it can be stopped after the log-in, leaving the app's session only
        // in this server's state.
        StandInServer down = Phone.freshServer();
        Phone.logIn("13800000001", "patient123");
        down.stop();
        Activity summary = Phone.start(new Intent(app(), com.calbevel.patient.activity.PersonalRecordActivity.class));
        // With the server stopped, the summary must show the load failure.
        Phone.waitFor("the failure", () -> shows(summary, summary.getString(R.string.load_fail)));
        // back with what it knew, the app's session among it
        StandInServer back = Phone.freshServer();
        // Copies the sessions map from the stopped server's private state into the new one, so the
        // app's existing session key is accepted without a new log-in.
        Field state = StandInServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field sessions = state.getType().getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<Object, Object>) sessions.get(state.get(back))).putAll((Map<?, ?>) sessions.get(state.get(down)));
        // Refreshing against the restored server must load the summary, including the patient's
        // name.
        tapText(summary, summary.getString(R.string.refresh));
        Phone.waitFor("the summary", () -> shows(summary, "老刘"));
    }
}
