/*
 * Tests recording, listing, sharing and deleting blood sugar readings by driving the app's screens
 * under Robolectric and checking the records the test server ends up holding. The helpers at the
 * top work in layers: serverList reaches into the server's private state by reflection; held and
 * hold read and seed it; sugarTab logs in and opens the sugar pager; currentPage and pageShows
 * find and read a pager page; and the wheel helpers turn views into finger touches. Each test
 * starts from a fresh server set up in server(), then seeds readings, logs in, and waits on both
 * the server and the screens.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.FingerBloodAllHistoryActivity;
import com.calbevel.patient.activity.FingerBloodHistoryDetailActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.RecordFingerBloodActivity;
import com.calbevel.patient.activity.SelectShareActivity;
import com.calbevel.stubserver.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.calbevel.patient.Phone.shown;
import static com.calbevel.patient.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blood sugar readings recorded, listed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {
    /**
     * Replaced before every test, so records seeded or saved by one test never reach the next.
     */
    static StandInServer server;

    @Before
    public void server() {
        server = Phone.freshServer();
    }

    // ---- helpers shared by the record job tests ----

    @SuppressWarnings("unchecked")
    static List<JsonObject> serverList(String kind) throws ReflectiveOperationException {
        // The server keeps its records in a private "state" object holding a "records" map from
        // kind to list, and both are reached by reflection.
        Field f = StandInServer.class.getDeclaredField("state");
        f.setAccessible(true);
        Object state = f.get(server);
        Field r = state.getClass().getDeclaredField("records");
        r.setAccessible(true);
        // computeIfAbsent stores the new empty list in the server's own map, so a record added by
        // hold to a kind not yet seen lands where the server will read it.
        return ((Map<String, List<JsonObject>>) r.get(state)).computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The records of a kind ("sugar", "bp", "diet", "plan") the server holds now. */
    static List<JsonObject> held(String kind) {
        try {
            // The snapshot is copied while holding the list's own lock, so callers can iterate it
            // while the server's thread keeps changing the live list.
            synchronized (serverList(kind)) {
                return new ArrayList<>(serverList(kind));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A record the server holds before the app asks (as if entered on another phone). */
    static void hold(String kind, JsonObject record) {
        try {
            serverList(kind).add(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Phone.waitFor, given longer: the app's store works on its own thread, slower on a busy machine. */
    static void await(String what, java.util.function.BooleanSupplier condition) {
        // Retries Phone.waitFor up to four times in all, rethrowing the fourth failure, so the
        // wait lasts four times the usual limit.
        for (int i = 0; ; i++) {
            try {
                Phone.waitFor(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 3) throw e;
            }
        }
    }

    static float rowHeight(antistatic.spinnerwheel.AbstractWheel wheel) {
        try {
            Field f = antistatic.spinnerwheel.AbstractWheel.class.getDeclaredField("visibleItems");
            f.setAccessible(true);
            // One row's height is the wheel's height divided by its visible item count; for
            // example, 300 px over 5 visible items gives 60 px rows.
            return (float) wheel.getHeight() / f.getInt(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a wheel's row showing the item (within two rows of the middle one), as a finger does. */
    static void tapWheel(antistatic.spinnerwheel.AbstractWheel wheel, int item) {
        Phone.settle();
        float rowHeight = rowHeight(wheel);
        // The current item sits at the vertical middle, so other items are whole rows above or
        // below it; with height 300, 60 px rows, current item 0 and item 2, y = 150 + 2 × 60 =
        // 270.
        float y = wheel.getHeight() / 2f + (item - wheel.getCurrentItem()) * rowHeight;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a drag.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        Phone.settle();
    }

    /** Drags a wheel by rows (positive: to later items), as a finger does. */
    static void dragWheel(antistatic.spinnerwheel.AbstractWheel wheel, int rows) {
        Phone.settle();
        float rowHeight = rowHeight(wheel), y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        // The finger moves up by rows × rowHeight, which scrolls toward later items; for example,
        // 2 rows of 60 px moves it from y = 150 to y = 30.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 90, android.view.MotionEvent.ACTION_UP, 10, y - rows * rowHeight, 0));
        Phone.settle();
    }

    static List<String> items(antistatic.spinnerwheel.AbstractWheel wheel) {
        List<String> items = new ArrayList<>();
        // Reads each label from the wheel's adapter, in order, so a test can compare them with a
        // string array resource.
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) items.add(wheel.getViewAdapter().getItemText(i).toString());
        return items;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the slot of the sugar tab's current page, enters the value and saves; answers the entry screen. */
    static Activity enterReading(HomeActivity home, String value) throws ReflectiveOperationException {
        // The slot's background opens the entry screen only when the slot is empty; a filled slot
        // opens the day's detail instead, as the share test shows.
        currentPage(home).findViewById(R.id.record_finger_blood_bg).performClick();
        Activity rec = Phone.follow(home);
        type(rec, R.id.record_finger_blood_data, value);
        rec.findViewById(R.id.record_finger_blood_btn).performClick();
        return rec;
    }

    static HomeActivity home() {
        HomeActivity home = (HomeActivity) Phone.logIn("13800000001", "patient123");
        // the records the log-in reloads from the store are in before the user goes on
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        // The flag is set only when this task runs on the store's thread, so the wait below cannot
        // return before that thread reaches it.
        com.calbevel.patient.chat.ThreadManager.getInstance().postToDb(() -> loaded.set(true));
        await("the store to load", loaded::get);
        return home;
    }

    /** Logs in and opens the record tab's blood sugar side, as a user taps them. */
    static HomeActivity sugarTab() {
        HomeActivity home = home();
        home.findViewById(R.id.home_tab_record).performClick();
        Phone.settle();
        tap(home.getString(R.string.home_tab_record_check_button2));
        return home;
    }

    /** The page the sugar pager shows now. */
    static View currentPage(Activity home) throws ReflectiveOperationException {
        // A page's position is a private field of ViewPager.LayoutParams, so it is read by
        // reflection.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        ViewPager pager = home.findViewById(R.id.fragment_record_finger_blood_pageview);
        // The title is used only in the failure message.
        String title = pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Children without a tag are skipped; a tagged child whose layout position equals the
            // current item is the page shown.
            if (page.getTag() != null && position.getInt(page.getLayoutParams()) == pager.getCurrentItem()) {
                return page;
            }
        }
        throw new AssertionError("no page for " + title);
    }

    static JsonObject sugar(String type, String value, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", 20001);
        // The id is built from the time, so two seeded readings need different times to have
        // different ids.
        o.addProperty("record_id", "s" + time);
        o.addProperty("type", type);
        o.addProperty("value", value);
        o.addProperty("time", time);
        o.addProperty("remarks", "");
        o.addProperty("edit_time", time);
        return o;
    }


    @Test
    public void recordsAReadingOfAChosenTypeAndTheServerHoldsIt() throws Exception {
        HomeActivity home = sugarTab();
        ViewPager pager = home.findViewById(R.id.fragment_record_finger_blood_pageview);
        // The last page is the custom one, as the next assertion checks.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Phone.settle();
        assertEquals(home.getString(R.string.record_finger_custom), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        currentPage(home).findViewById(R.id.record_finger_blood_bg).performClick();
        Activity rec = Phone.follow(home);
        assertTrue(rec instanceof RecordFingerBloodActivity);
        rec.findViewById(R.id.record_finger_blood_type).performClick();
        antistatic.spinnerwheel.AbstractWheel wheel = rec.findViewById(R.id.record_finger_blood_wheel_type);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        // The wheel offers the type labels of the record_finger_blood_type array, in the same
        // order.
        assertEquals(java.util.Arrays.asList(rec.getResources().getStringArray(R.array.record_finger_blood_type)), items(wheel));
        // Tapping item 2 chooses the third label, which then shows on the type field.
        tapWheel(wheel, 2);
        assertEquals("运动前", ((TextView) rec.findViewById(R.id.record_finger_blood_type)).getText().toString());
        type(rec, R.id.record_finger_blood_data, "6.8");
        type(rec, R.id.record_finger_blood_info, "after a walk");
        rec.findViewById(R.id.record_finger_blood_btn).performClick();
        // A saved reading closes the entry screen at once; the upload to the server is checked
        // separately below.
        assertTrue(rec.isFinishing());
        Phone.waitFor("the server to hold the reading", () -> held("sugar").size() == 1);
        JsonObject r = held("sugar").get(0);
        assertEquals("运动前", r.get("type").getAsString());
        // Read as a double with a tolerance, so the check passes whether the server keeps the
        // value as a number or as a string.
        assertEquals(6.8, r.get("value").getAsDouble(), 0.001);
        assertEquals("after a walk", r.get("remarks").getAsString());
        Phone.waitFor("the tab to list it", () -> Phone.texts(home).contains("运动前"));
    }

    @Test
    public void aReadingOver40IsRefused() throws Exception {
        Activity rec = enterReading(sugarTab(), "41");
        Phone.settle();
        assertTrue(shown().contains(rec.getString(R.string.record_finger_data_invalide1)));
        assertFalse(rec.isFinishing());
        // Gives any upload time to happen, so an empty server shows the reading was refused rather
        // than not yet sent.
        Phone.pass(2000);
        assertTrue(held("sugar").isEmpty());
    }


    @Test
    public void todaysReadingsAndTheHistoryComeFromTheServer() throws Exception {
        // Record times are in seconds; this test seeds one reading from a minute ago and one from
        // three days ago.
        long now = System.currentTimeMillis() / 1000;
        hold("sugar", sugar("睡前", "5.5", now - 60));
        hold("sugar", sugar("空腹", "8.1", now - 3 * 86400));
        HomeActivity home = sugarTab();
        // pageShows turns the pager to page 6 and reads the value shown in its slot.
        Phone.waitFor("today's reading on its page", () -> pageShows(home, 6, "5.5"));
        home.findViewById(R.id.record_finger_blood_item_history).performClick();
        Activity history = Phone.follow(home);
        assertTrue(history instanceof FingerBloodAllHistoryActivity);
        ListView days = history.findViewById(R.id.finger_blood_all_history_list);
        await("both days listed, the older one on scrolling", () -> {
            // Each poll scrolls the list one pixel further, so rows below the fold get laid out
            // and their texts can be found.
            days.scrollListBy(1);
            return Phone.texts(history).contains("8.1") && Phone.texts(history).contains("5.5");
        });
    }

    @Test
    public void anEmptyHistorySaysSo() {
        HomeActivity home = sugarTab();
        home.findViewById(R.id.record_finger_blood_item_history).performClick();
        Activity history = Phone.follow(home);
        Phone.waitFor("the empty view", () -> Phone.texts(history).contains(history.getString(R.string.empty_fingerblood)));
    }


    @Test
    public void aDaysReadingIsSharedThenDeletedByLongPress() throws Exception {
        hold("sugar", sugar("睡前", "5.5", System.currentTimeMillis() / 1000 - 60));
        HomeActivity home = sugarTab();
        Phone.waitFor("today's reading", () -> pageShows(home, 6, "5.5"));
        currentPage(home).findViewById(R.id.record_finger_blood_bg).performClick();
        Activity day = Phone.follow(home);
        assertTrue(day instanceof FingerBloodHistoryDetailActivity);
        assertTrue(Phone.texts(day).contains("5.5"));
        // The title bar's right button opens the share menu, whose group button starts the share.
        day.findViewById(R.id.finger_blood_history_detail_title).findViewById(R.id.common_title_right).performClick();
        Phone.settle();
        tap(R.id.share_group_btn);
        Intent share = shadowOf(day).getNextStartedActivity();
        assertEquals(SelectShareActivity.class.getName(), share.getComponent().getClassName());
        // The forwarded text holds the reading as its type, a space and its value.
        assertTrue(share.getStringExtra("intent.session.forward").contains("睡前 5.5"));

        ListView list = day.findViewById(R.id.finger_blood_history_detail_list);
        // Skipping the header views leaves the first reading row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The second item of the long-press menu is the one this test expects to delete the
        // reading.
        shadowOf(menu).clickOnItem(1);
        Phone.waitFor("the server to drop it", () -> held("sugar").isEmpty());
        Phone.waitFor("the list to drop it", () -> !Phone.texts(day).contains("5.5"));

        // the emptied slot takes a new reading, which reaches the server
        day.finish();
        // Closing the detail screen returns to Home, whose slot must empty before a tap on it
        // opens the entry screen again.
        Phone.waitFor("the slot emptied", () -> !pageShows(home, 6, "5.5"));
        enterReading(home, "6.2");
        // Exactly one record must remain, and it must be the new 6.2 reading, not the deleted 5.5.
        Phone.waitFor("the server to hold the new reading", () -> held("sugar").size() == 1
                && held("sugar").get(0).get("value").getAsDouble() == 6.2);
    }

    /** A row's share, after the whole day's, shares that row's reading alone. */
    @Test
    public void aRowSharedAfterTheWholeDaySharesItsOwnReading() throws Exception {
        hold("sugar", sugar("睡前", "5.5", System.currentTimeMillis() / 1000 - 60));
        hold("sugar", sugar("晚餐后", "7.9", System.currentTimeMillis() / 1000 - 120));
        HomeActivity home = sugarTab();
        Phone.waitFor("today's reading", () -> pageShows(home, 6, "5.5"));
        currentPage(home).findViewById(R.id.record_finger_blood_bg).performClick();
        Activity day = Phone.follow(home);
        day.findViewById(R.id.finger_blood_history_detail_title).findViewById(R.id.common_title_right).performClick();
        Phone.settle();
        tap(R.id.share_group_btn);
        // The whole day's share must carry both readings before a single row is shared.
        String all = shadowOf(day).getNextStartedActivity().getStringExtra("intent.session.forward");
        assertTrue(all, all.contains("睡前 5.5") && all.contains("晚餐后 7.9"));

        ListView list = day.findViewById(R.id.finger_blood_history_detail_list);
        Phone.rowShowing(list, "7.9").findViewById(R.id.finger_blood_history_detail_item_share).performClick();
        Phone.settle();
        tap(R.id.share_group_btn);
        String one = shadowOf(day).getNextStartedActivity().getStringExtra("intent.session.forward");
        // The row's share must carry only its own reading, with nothing left over from the day
        // share just before it.
        assertTrue(one, one.contains("晚餐后 7.9") && !one.contains("5.5"));
    }

    /** A reading opened the moment it is saved, its store's notice still on the way, shows in its day. */
    @Test
    public void aReadingJustSavedOpensInItsDay() throws Exception {
        HomeActivity home = sugarTab();
        // a day's own slot: before 05:00 the pager opens on the custom page, which stays empty
        ViewPager pager = home.findViewById(R.id.fragment_record_finger_blood_pageview);
        pager.setCurrentItem(0);
        Phone.settle();
        enterReading(home, "6.8");
        // the store has saved it and its notice waits on the main thread as the user opens the day
        java.util.concurrent.CountDownLatch saved = new java.util.concurrent.CountDownLatch(1);
        com.calbevel.patient.chat.ThreadManager.getInstance().postToDb(saved::countDown);
        // The latch opens once the store's thread runs this task; the 30 s limit makes the test
        // fail instead of hang.
        assertTrue(saved.await(30, java.util.concurrent.TimeUnit.SECONDS));
        // No settle comes before this click, so the store's notice is still waiting on the main
        // thread when the day opens.
        currentPage(home).findViewById(R.id.record_finger_blood_bg).performClick();
        Activity day = Phone.follow(home);
        assertTrue(Phone.texts(day).contains("6.8"));
    }

    /** Whether the pager, turned to the page, shows the value there. */
    static boolean pageShows(Activity home, int page, String value) {
        ViewPager pager = home.findViewById(R.id.fragment_record_finger_blood_pageview);
        // Leaves the pager turned to that page, so a later currentPage call finds this same page.
        pager.setCurrentItem(page);
        Phone.settle();
        try {
            return value.equals(((TextView) currentPage(home).findViewById(R.id.record_finger_blood_item_value)).getText().toString());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDayWithoutReadingsSaysSo() {
        home();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FingerBloodHistoryDetailActivity.class)
                .putExtra("intent.is.mine", true).putExtra("intent.fb.time", System.currentTimeMillis() - 5 * 86400000L);
        Phone.start(open);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_finger_blood_data), ShadowToast.getTextOfLatestToast());
    }
}
