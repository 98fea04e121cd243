/*
 * Drives the medicine plan screens end to end under Robolectric, against a stub server that is
 * reset before each test. One test builds a twice-daily plan: it picks a medicine through a
 * catalogue screen started for a result, sets the period and remarks in picker popups, and sets
 * the evening time and dose in the time meter. It then checks the plan the server holds and the
 * next system alarm. The other test seeds ten plans on the server and checks that adding another
 * only shows a toast. forResult and field are static helpers for running a child screen by hand
 * and for reading a private field.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.EditMedicinePlanActivity;
import com.calbevel.patient.activity.MedicinePlanActivity;
import com.calbevel.patient.activity.RecordNewMedicineActivity;
import com.calbevel.patient.activity.RecordTimeMeterActivity;
import com.calbevel.patient.chat.MedicineAlarmManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.calbevel.patient.Phone.tap;
import static com.calbevel.patient.jobs.PressureDietJobsTest.popupWheels;
import static com.calbevel.patient.jobs.RecordJobsTest.dragWheel;
import static com.calbevel.patient.jobs.RecordJobsTest.held;
import static com.calbevel.patient.jobs.RecordJobsTest.hold;
import static com.calbevel.patient.jobs.RecordJobsTest.tapWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A medicine plan with alarms, its times and doses set through RecordTimeMeterActivity. */
@RunWith(RobolectricTestRunner.class)
public class MedicinePlanJobsTest {
    @Before
    public void server() throws Exception {
        // Each test starts on a fresh server. It is stored in RecordJobsTest's static field rather
        // than here, so it is state shared with every job test class that assigns it.
        RecordJobsTest.server = Phone.freshServer();
    }

    /** From the sugar tab, the medicine tile opens today's medicine. */
    static Activity medicineToday() {
        Activity home = RecordJobsTest.sugarTab();
        // The tile opens the medicine screen by starting an activity; Phone.follow then returns
        // that started screen.
        home.findViewById(R.id.fragment_record_finger_blood_medicine).performClick();
        return Phone.follow(home);
    }

    /** Starts what the screen started for a result, lets the user act there, and hands its result back. */
    static Activity forResult(Activity from, java.util.function.Consumer<Activity> act) {
        // If the screen queued no start for a result, started is null and reading its intent fails
        // the test with a NullPointerException.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Activity child = Phone.start(started.intent);
        act.accept(child);
        // The child must have finished itself before its result is delivered; otherwise the test
        // fails here rather than passing an empty result back.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent's onActivityResult, matched by
        // the intent that started it.
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets work queued by onActivityResult run before the caller inspects the parent.
        Phone.settle();
        return child;
    }

    @Test
    public void setsATwiceADayPlanWithAlarmsThatTheServerHolds() {
        Activity today = medicineToday();
        today.findViewById(R.id.record_add).performClick();
        Activity edit = Phone.follow(today);
        assertTrue(edit instanceof EditMedicinePlanActivity);
        View save = edit.findViewById(R.id.medicine_plan_save);
        // A blank plan cannot be saved. The button only becomes enabled once the name, period,
        // time and remarks below have been set.
        assertFalse(save.isEnabled());

        edit.findViewById(R.id.medicine_plan_name).performClick();
        Activity chosen = forResult(edit, medicines -> {
            assertTrue(medicines instanceof RecordNewMedicineActivity);
            ListView list = medicines.findViewById(R.id.new_medicine_list);
            // The catalogue is three levels deep. Each pass waits until the list has at least one
            // row beyond its headers, then clicks the first real row (position equal to the header
            // count) to go down a level.
            for (int level = 0; level < 3; level++) {
                Phone.waitFor("the catalogue", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
                list.performItemClick(null, list.getHeaderViewsCount(), 0);
                Phone.settle();
            }
        });
        String name = ((TextView) edit.findViewById(R.id.medicine_plan_name).findViewById(R.id.left)).getText().toString();
        // The name field must have left both the empty state and the placeholder string, which
        // proves the chosen medicine came back through the result.
        assertFalse(name.isEmpty() || name.equals(edit.getString(R.string.medicine_name)));

        edit.findViewById(R.id.medicine_plan_period).performClick();
        List<antistatic.spinnerwheel.AbstractWheel> wheels = popupWheels();
        // One step on the period popup's second wheel gives two doses a day. The rows below and
        // the server's times value of 2 both depend on this.
        dragWheel(wheels.get(1), 1);
        tap(R.id.picker_popup_ok);
        ListView rows = edit.findViewById(R.id.edit_medicine_plan_list);
        // Only data rows are counted, because headers and footers are subtracted from the adapter
        // count.
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // Position header count + 1 is the second data row, the evening slot that the meter below
        // edits.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 0);
        forResult(edit, meter -> {
            assertTrue(meter instanceof RecordTimeMeterActivity);
            antistatic.spinnerwheel.AbstractWheel hour = meter.findViewById(R.id.record_time_meter_hour);
            // The wheel index stands for the hour. The row opens at 18, and tapping item 19 gives
            // the 19 that the server later holds as 19 * 3600 = 68400 seconds.
            assertEquals(18, hour.getCurrentItem());
            tapWheel(hour, 19);
            // A single tap on plus turns the shown dose into 1.5, which is the dose the server
            // later holds for this slot.
            meter.findViewById(R.id.record_time_meter_plus).performClick();
            assertEquals("1.5", ((TextView) meter.findViewById(R.id.record_time_meter_value)).getText().toString());
            meter.findViewById(R.id.record_time_meter_confirm).performClick();
        });

        edit.findViewById(R.id.medicine_plan_remarks).performClick();
        // One step on the remarks popup's first wheel chooses the entry the server later holds as
        // remarks.
        dragWheel(popupWheels().get(0), 1);
        tap(R.id.picker_popup_ok);
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(edit.isFinishing());

        // All three conditions are polled together so they are checked at the same time: exactly
        // one plan, two time slots, and an alarm id already filled in on the first slot.
        RecordJobsTest.await("the server to hold the plan", () -> held("plan").size() == 1
                && held("plan").get(0).getAsJsonArray("eat_span").size() == 2
                && !held("plan").get(0).getAsJsonArray("eat_span").get(0).getAsJsonObject().get("alarm_id").isJsonNull());
        JsonObject plan = held("plan").get(0);
        // Only a prefix is compared, because the label shown on the edit screen may carry more
        // than the stored name.
        assertTrue(name.startsWith(plan.get("name").getAsString()));
        assertEquals(1, plan.get("cycle").getAsInt());
        assertEquals(2, plan.get("times").getAsInt());
        assertEquals("饭后", plan.get("remarks").getAsString());
        JsonObject evening = plan.getAsJsonArray("eat_span").get(1).getAsJsonObject();
        assertEquals(19 * 3600, evening.get("eat_time").getAsLong());
        assertEquals(1.5, evening.get("eat_dose").getAsDouble(), 0.001);
        // one system alarm, at the first time due: 08:00 or 19:00 today if still to come, else tomorrow 08:00
        java.util.Calendar first = java.util.Calendar.getInstance();
        // Minutes, seconds and milliseconds are zeroed so the expected instant can equal the
        // scheduled trigger time exactly.
        first.set(java.util.Calendar.HOUR_OF_DAY, 8);
        first.set(java.util.Calendar.MINUTE, 0);
        first.set(java.util.Calendar.SECOND, 0);
        first.set(java.util.Calendar.MILLISECOND, 0);
        // For example, at 21:30 today's 08:00 has passed, so the time moves to 19:00; that has
        // passed too, so the next step makes it 08:00 tomorrow.
        if (first.getTimeInMillis() < System.currentTimeMillis()) first.set(java.util.Calendar.HOUR_OF_DAY, 19);
        if (first.getTimeInMillis() < System.currentTimeMillis()) {
            first.set(java.util.Calendar.HOUR_OF_DAY, 8);
            first.add(java.util.Calendar.DATE, 1);
        }
        // Reflection reaches the AlarmManager held by the MedicineAlarmManager singleton, so the
        // shadow queried is the very instance that scheduled the alarm.
        AlarmManager alarms = (AlarmManager) field(MedicineAlarmManager.getInstance(), "alarmManager");
        RecordJobsTest.await("the alarm", () -> {
            org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
            // The wait only ends when the earliest scheduled alarm's trigger equals the computed
            // instant to the millisecond.
            return next != null && next.getTriggerAtMs() == first.getTimeInMillis();
        });
    }

    /**
     * getDeclaredField only searches the object's runtime class, so a field declared in a
     * superclass is not found. Any reflection failure becomes an AssertionError that fails the
     * test.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theEleventhPlanIsRefused() {
        // Times are in epoch seconds, the unit the stored plans use.
        long now = System.currentTimeMillis() / 1000;
        // Ten plans for uid 20001, each with an empty time list, are put straight on the server so
        // the plan list loads exactly ten.
        for (int i = 0; i < 10; i++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("uid", 20001);
            plan.addProperty("record_id", "p" + i);
            plan.addProperty("name", "med" + i);
            plan.addProperty("cycle", 1);
            plan.addProperty("times", 1);
            plan.addProperty("start_time", now);
            plan.addProperty("edit_time", now);
            plan.add("eat_span", new JsonArray());
            hold("plan", plan);
        }
        Activity today = medicineToday();
        today.findViewById(R.id.footer_medicine_today_manage).performClick();
        Activity plans = Phone.follow(today);
        assertTrue(plans instanceof MedicinePlanActivity);
        ListView list = plans.findViewById(R.id.load_list_content);
        RecordJobsTest.await("ten plans", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 10);
        plans.findViewById(R.id.record_add).performClick();
        // The expected toast is the resource formatted with 10 as its argument, the same count as
        // the seeded plans.
        assertEquals(plans.getString(R.string.toast_add_medicine_plan_too_many, 10), ShadowToast.getTextOfLatestToast());
        // No activity was started, so the refused add did not open the editor.
        assertEquals(null, shadowOf(plans).getNextStartedActivity());
    }
}
