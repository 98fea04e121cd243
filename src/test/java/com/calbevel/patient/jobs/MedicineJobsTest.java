/*
 * Robolectric tests of medicines: choosing a medicine through the catalogue, the search or an own
 * entry, taking today's dose and finding it in the history and on the server, today's screen after
 * a rotation, and a medicine alarm that fires and is answered. Screens started for a result are
 * followed with openForResult and answered with back, which hands the child's result to its parent
 * as the system would. A plan is posted to the server and reaches the app only when the plans
 * screen opens. Alarm times come from the wall clock, and ringAt moves the looper's clock forward
 * with Phone.pass before firing.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.MedicineAlarmActivity;
import com.calbevel.patient.activity.MedicinePlanActivity;
import com.calbevel.patient.activity.MedicineTodayActivity;
import com.calbevel.patient.activity.RecordMedicineActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import static com.calbevel.patient.jobs.CaseJobsTest.api;
import static com.calbevel.patient.jobs.CaseJobsTest.app;
import static com.calbevel.patient.jobs.CaseJobsTest.shows;
import static com.calbevel.patient.jobs.CaseJobsTest.tap;
import static com.calbevel.patient.jobs.CaseJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medicines: choosing a medicine, today's medicine and its history, a medicine alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class MedicineJobsTest {
    @Before
    public void server() {
        Phone.freshServer();
    }

    @After
    public void forget() {
        // Runs CaseJobsTest's shared teardown after every test.
        CaseJobsTest.forgetSingletons();
    }

    /** The screen from started for a result, started in its turn. */
    static Activity openForResult(Activity from) {
        // Peeking does not consume the started screen, so Phone.follow can still take it; a screen
        // that started nothing fails with its class name.
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return Phone.follow(from);
    }

    /** Hands the result the finished screen set back to the screen that asked, as the system does. */
    static void back(Activity child, Activity parent) {
        // The child must already have called finish; its result code and intent reach the parent's
        // onActivityResult through an intent naming the child's class, then settle lets the parent
        // act on them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Phone.settle();
    }

    /** On the dose screen, picks category, kind and medicine in the catalogue (the server's console list). */
    static void chooseFromCatalogue(Activity dose) {
        // Each tap goes one level deeper, from category to kind to medicine; the catalogue then
        // finishes and its result is handed back.
        tap(dose.findViewById(R.id.record_medicine_choose));
        Activity catalogue = openForResult(dose);
        Phone.waitFor("the catalogue", () -> shows(catalogue, "口服降糖药"));
        tapText(catalogue, "口服降糖药");
        tapText(catalogue, "双胍类");
        tapText(catalogue, "二甲双胍片");
        back(catalogue, dose);
    }

    /** The catalogue (category, kind, medicine), the search and an own entry each give the dose screen its medicine. */
    @Test
    public void aMedicineIsChosenFromTheCatalogueTheSearchOrTyped() {
        Phone.logIn("13800000001", "patient123");
        // The take button stays off until a medicine is chosen.
        Activity dose = Phone.start(new Intent(app(), RecordMedicineActivity.class).putExtra("record.medicine.type", 2));
        assertFalse(dose.findViewById(R.id.record_medicine_take).isEnabled());

        chooseFromCatalogue(dose);
        assertTrue(shows(dose, "二甲双胍片"));
        assertTrue(dose.findViewById(R.id.record_medicine_take).isEnabled());

        tap(dose.findViewById(R.id.record_medicine_choose));
        Activity catalogue2 = openForResult(dose);
        // The search is started for a result by the catalogue, so its answer goes back in two
        // steps: search to catalogue, then catalogue to dose.
        tap(catalogue2.findViewById(R.id.new_medicine_search));
        Activity search = openForResult(catalogue2);
        ((EditText) search.findViewById(R.id.search_medicine_edit)).setText("格列");
        Phone.settle();
        // Typing 格列 leaves 二甲双胍片 out of the results.
        assertFalse(shows(search, "二甲双胍片"));
        tapText(search, "格列美脲片");
        back(search, catalogue2);
        back(catalogue2, dose);
        assertTrue(shows(dose, "格列美脲片"));

        tap(dose.findViewById(R.id.record_medicine_choose));
        Activity catalogue3 = openForResult(dose);
        // The title bar's right button opens the screen for typing an own entry.
        tap(catalogue3.findViewById(R.id.common_title_right));
        Activity input = openForResult(catalogue3);
        ((EditText) input.findViewById(R.id.input_medicine_edit)).setText("自备中药");
        // Save stays off with only a name typed, and tapping input_medicine_koufu turns it on.
        assertFalse(input.findViewById(R.id.input_medicine_save).isEnabled());
        tap(input.findViewById(R.id.input_medicine_koufu));
        assertTrue(input.findViewById(R.id.input_medicine_save).isEnabled());
        tap(input.findViewById(R.id.input_medicine_save));
        back(input, catalogue3);
        back(catalogue3, dose);
        assertTrue(shows(dose, "自备中药"));
    }

    /** The clock the app's alarms read (wall time; Phone.pass moves the looper's clock). */
    static long now() {
        return System.currentTimeMillis();
    }

    /** Seconds after local midnight of the app's clock plus the given minutes. */
    static long inMinutes(int minutes) {
        // Example: at 13:58, inMinutes(2) gives 14:00, which is 14×3600 = 50400; seconds are
        // dropped, and a time past midnight wraps to a small value of the next day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now());
        c.add(Calendar.MINUTE, minutes);
        return c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L;
    }

    /** A daily plan with one alarmed dose the server holds, synced in by opening the plans screen. */
    static Activity planSynced(String name, long eatTime) {
        // One dose span: 2 片 at eatTime seconds after midnight, with its alarm on.
        JsonObject span = new JsonObject();
        span.addProperty("eat_time", eatTime);
        span.addProperty("eat_dose", 2);
        span.addProperty("eat_dose_unit", "片");
        span.addProperty("is_alarm", 1);
        JsonArray spans = new JsonArray();
        spans.add(span);
        JsonObject plan = new JsonObject();
        plan.addProperty("name", name);
        plan.addProperty("format", "0.5g×20片");
        plan.addProperty("cycle", 1);
        plan.addProperty("times", 1);
        // The start is in seconds, 86400 before now, so today already falls inside the daily plan.
        plan.addProperty("start_time", System.currentTimeMillis() / 1000 - 86400);
        plan.add("eat_span", spans);
        // Posted straight to the server; the app sees it only when the plans screen below loads.
        api("POST", "api/v1/medical/medicinePlan", null, plan);
        Activity plans = Phone.start(new Intent(app(), MedicinePlanActivity.class));
        Phone.waitFor("the plan synced", () -> shows(plans, name));
        return plans;
    }

    static JsonArray serverMedicineRecords() {
        // The server's record_list array of medicine records.
        return api("GET", "api/v1/medical/medicineRecord", null, null).getAsJsonArray("record_list");
    }

    /** Today's list shows the plan's dose; taking it records it (the server holds it) and the history lists it. */
    @Test
    public void todaysDoseIsTakenAndListedInTheHistory() {
        Phone.logIn("13800000001", "patient123");
        planSynced("二甲双胍片", inMinutes(60));
        Activity today = Phone.start(new Intent(app(), MedicineTodayActivity.class));
        Phone.waitFor("today's dose", () -> shows(today, "二甲双胍片"));
        tapText(today, "二甲双胍片");
        Activity dose = Phone.follow(today);
        assertTrue(dose instanceof RecordMedicineActivity);
        assertTrue(dose.findViewById(R.id.record_medicine_take).isEnabled());
        // Taking finishes the dose screen at once, while the record reaches the server later,
        // hence the wait for exactly one record whose status is 1.
        tap(dose.findViewById(R.id.record_medicine_take));
        assertTrue(dose.isFinishing());
        Phone.waitFor("the record on the server", () -> serverMedicineRecords().size() == 1);
        JsonObject rec = serverMedicineRecords().get(0).getAsJsonObject();
        assertEquals("二甲双胍片", rec.get("name").getAsString());
        assertEquals(1, rec.get("status").getAsInt());

        // The right button of today's title bar opens the history.
        tap(today.findViewById(R.id.common_title_right));
        Activity history = Phone.follow(today);
        Phone.waitFor("the history", () -> shows(history, "二甲双胍片"));
    }

    /** After a rotation today's screen has its title bar and dose again. */
    @Test
    public void todaysScreenComesBackWholeAfterARotation() {
        Phone.logIn("13800000001", "patient123");
        planSynced("二甲双胍片", inMinutes(60));
        // setup runs the full start-up, then recreate rebuilds the screen as a rotation does; the
        // back label shows the title bar came back.
        Activity today = org.robolectric.Robolectric.buildActivity(MedicineTodayActivity.class,
                new Intent(app(), MedicineTodayActivity.class)).setup().recreate().get();
        assertTrue(Phone.texts(today).contains(today.getString(R.string.back)));
        Phone.waitFor("today's dose", () -> shows(today, "二甲双胍片"));
    }

    /** Lets the clock reach the alarm's time, then has the alarm service deliver it. */
    static void ringAt(AlarmManager alarms, long at) {
        // Advances the clock to one second past the trigger, then delivers the alarm that
        // ReminderJobsTest.alarm finds.
        Phone.pass(at - now() + 1000);
        shadowOf(alarms).fireAlarm(ReminderJobsTest.alarm("com.calbevel.patient.alarm"));
        Phone.settle();
    }

    /** The alarm fires at the dose's time: notification and alarm screen; "later" re-arms it 10 minutes on; "all taken" records the dose. */
    @Test
    public void aMedicineAlarmFiresAndIsAnswered() {
        Phone.logIn("13800000001", "patient123");
        // Two minutes ahead gives an alarm that the test can reach by moving the clock.
        planSynced("二甲双胍片", inMinutes(2));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Phone.waitFor("the alarm set", () -> ReminderJobsTest.alarm("com.calbevel.patient.alarm") != null);
        long at = ReminderJobsTest.alarm("com.calbevel.patient.alarm").getTriggerAtMs();
        // The trigger minus its own day's start, in seconds, must equal the span's eat_time.
        assertEquals(inMinutes(2), (at - com.calbevel.common.util.DateUtil.getDayStart(at)) / 1000);

        ringAt(alarms, at);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 5000 and must carry alarm_push_content1 as its text.
        assertNotNull(shadowOf(nm).getNotification(5000));
        assertEquals(app().getString(R.string.alarm_push_content1),
                shadowOf(shadowOf(nm).getNotification(5000)).getContentText().toString());
        // Firing also starts the alarm screen directly, besides the notification.
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(MedicineAlarmActivity.class.getName(), screen.getComponent().getClassName());
        // a tap on the notification opens the same alarm, through the splash
        Activity splash = Phone.start(shadowOf(shadowOf(nm).getNotification(5000).contentIntent).getSavedIntent());
        Phone.waitFor("the tapped notification to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(shows(Phone.follow(splash), "二甲双胍片"));
        Activity alarm = Phone.start(screen);
        assertTrue(shows(alarm, "二甲双胍片"));
        View drag = alarm.findViewById(R.id.medicine_alarm_drag_view);
        // A drag from y=400 up to y=-2000, well past the view, shows the answer buttons.
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -2000, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -2000, 0));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.medicine_alarm_buttons).getVisibility());

        // medicine_alarm_to_take is the later option: it finishes the alarm screen and re-arms the
        // alarm.
        tap(alarm.findViewById(R.id.medicine_alarm_to_take));
        assertTrue(alarm.isFinishing());
        long snoozed = ReminderJobsTest.alarm("com.calbevel.patient.alarm").getTriggerAtMs();
        long later = (snoozed - now()) / 1000;
        // Ten minutes is 600 s, and the re-arm must land between 530 and 600 s from now.
        assertTrue("re-armed in " + later + " s", later > 530 && later <= 600);
        ringAt(alarms, snoozed);
        Intent again = null;
        // Every started screen is drained, and only the last alarm screen is kept, so other
        // screens started on the way are skipped.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (MedicineAlarmActivity.class.getName().equals(i.getComponent().getClassName())) {
                again = i;
            }
        }
        assertNotNull("the alarm again", again);
        Activity alarm2 = Phone.start(again);
        // All taken records the dose and returns to today's list; the record reaches the server
        // later, hence the wait for exactly one.
        tap(alarm2.findViewById(R.id.medicine_alarm_all_take));
        Activity today = Phone.follow(alarm2);
        assertTrue(today instanceof MedicineTodayActivity);
        Phone.waitFor("the taken dose on the server", () -> serverMedicineRecords().size() == 1);
    }
}
