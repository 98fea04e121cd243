/*
 * Drives the blood pressure and diet record screens, reached from the sugar tab, under Robolectric
 * against a stub server reset before each test. Records are entered through wheels, text fields, a
 * date popup and a camera result, and the tests check what the server and the local store then
 * hold. Records seeded on the server are listed, shared to a group and deleted through a
 * long-press dialog. Before each test, two fragments' static canRequest flags are set back to true
 * by reflection so their lists load from the server again. The class also owns popupWheels and
 * wheelsIn, which MedicinePlanJobsTest imports.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.BloodPressureHistoryActivity;
import com.calbevel.patient.activity.DietHistoryActivity;
import com.calbevel.patient.activity.RecordDietActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.RecordBloodPressureActivity;
import com.calbevel.patient.activity.SelectShareActivity;
import com.calbevel.patient.chat.BloodPressureRecordManager;
import com.calbevel.patient.data.BloodPressureRecord;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static com.calbevel.patient.Phone.shown;
import static com.calbevel.patient.Phone.tap;
import static com.calbevel.patient.jobs.RecordJobsTest.held;
import static com.calbevel.patient.jobs.RecordJobsTest.hold;
import static com.calbevel.patient.jobs.RecordJobsTest.dragWheel;
import static com.calbevel.patient.jobs.RecordJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blood pressure and diet records, recorded, listed, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PressureDietJobsTest {
    @Before
    public void server() throws Exception {
        RecordJobsTest.server = Phone.freshServer();
        // the lists load from the server once a process, as on a phone started anew
        for (String[] flag : new String[][]{{"BloodPressureFragment", "canRequest"}, {"DietRecordsFragment", "canRequest"}}) {
            // Each pair names a class in the fragment package and its static boolean field;
            // setBoolean with a null target works because the field is static. Without this, a
            // flag left false by an earlier test in the same process would keep the list from
            // loading.
            Field f = Class.forName("com.calbevel.patient.fragment." + flag[0]).getDeclaredField(flag[1]);
            f.setAccessible(true);
            f.setBoolean(null, true);
        }
    }

    /** From the sugar tab, the tile opens its history list. */
    static Activity history(int tile) {
        HomeActivity home = RecordJobsTest.sugarTab();
        home.findViewById(tile).performClick();
        return Phone.follow(home);
    }

    /** The history list's add button opens the editor. */
    static Activity add(Activity history) {
        history.findViewById(R.id.record_add).performClick();
        return Phone.follow(history);
    }

    static View row(Activity history, int index) {
        ListView list = history.findViewById(R.id.load_list_content);
        // getChildAt counts laid-out children, so index 0 is the first laid-out row after the
        // headers. It returns null if that row is not laid out.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    static JsonObject bp(int high, int low, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", 20001);
        // The record id is derived from the time, so two records made at the same second share an
        // id. The heart rate is fixed at 70, which the share text check relies on.
        o.addProperty("record_id", "b" + time);
        o.addProperty("high_pressure", high);
        o.addProperty("low_pressure", low);
        o.addProperty("heart_rate", 70);
        o.addProperty("record_time", time);
        o.addProperty("edit_time", time);
        o.addProperty("remarks", "");
        return o;
    }


    @Test
    public void recordsBloodPressureThatTheServerAndTheLocalStoreHold() {
        Activity history = history(R.id.fragment_record_finger_blood_blood_pressure);
        assertTrue(history instanceof BloodPressureHistoryActivity);
        Activity rec = add(history);
        assertTrue(rec instanceof RecordBloodPressureActivity);
        antistatic.spinnerwheel.AbstractWheel high = rec.findViewById(R.id.wheel_first_value);
        antistatic.spinnerwheel.AbstractWheel low = rec.findViewById(R.id.wheel_second_value);
        // The starting values are read from the wheels' item text, so the later checks expect h +
        // 2 and l − 1 whatever the wheels open at.
        int h = Integer.parseInt(high.getViewAdapter().getItemText(high.getCurrentItem()).toString());
        int l = Integer.parseInt(low.getViewAdapter().getItemText(low.getCurrentItem()).toString());
        dragWheel(high, 2);
        dragWheel(low, -1);
        type(rec, R.id.heart_beat_value, "72");
        type(rec, R.id.record_remark, "dizzy");
        ((View) rec.findViewById(R.id.record_time).getParent()).performClick();
        Phone.settle();
        // The last window is the date popup just opened.
        View years = Phone.windows().get(Phone.windows().size() - 1).findViewById(R.id.time_picker_popup_wheel_year);
        dragWheel((antistatic.spinnerwheel.AbstractWheel) years, -1);
        tap(R.id.picker_popup_ok);
        java.util.Calendar when = java.util.Calendar.getInstance();
        // The expected time is now minus one year, matching the one step back on the year wheel.
        when.add(java.util.Calendar.YEAR, -1);
        tap(rec.getString(R.string.save));
        assertTrue(rec.isFinishing());
        Phone.waitFor("the server to hold it", () -> held("bp").size() == 1);
        JsonObject r = held("bp").get(0);
        assertEquals(h + 2, r.get("high_pressure").getAsInt());
        assertEquals(l - 1, r.get("low_pressure").getAsInt());
        assertEquals(72, r.get("heart_rate").getAsInt());
        assertEquals("dizzy", r.get("remarks").getAsString());
        // Both sides are compared in minutes (server seconds / 60 against milliseconds / 60000)
        // with a tolerance of 1. This allows for the picker time and this Calendar being taken
        // moments apart.
        assertEquals(when.getTimeInMillis() / 60000, r.get("record_time").getAsLong() / 60, 1);
        Phone.waitFor("the list to show it", () -> Phone.texts(history).contains((h + 2) + " / " + (l - 1)));
        // logging in again reads the records back from the local store
        RecordJobsTest.home();
        Phone.waitFor("the store to give it back", () -> {
            List<?> list = BloodPressureRecordManager.getInstance().getDataList();
            return list.size() == 1 && ((BloodPressureRecord) list.get(0)).getHighPressure() == h + 2
                    && r.get("record_id").getAsString().equals(((BloodPressureRecord) list.get(0)).getRecordId());
        });
    }

    @Test
    public void systolicNotAboveDiastolicIsRefused() {
        Activity rec = add(history(R.id.fragment_record_finger_blood_blood_pressure));
        antistatic.spinnerwheel.AbstractWheel high = rec.findViewById(R.id.wheel_first_value);
        antistatic.spinnerwheel.AbstractWheel low = rec.findViewById(R.id.wheel_second_value);
        // Drags the systolic wheel by the difference in indexes, so it lands on the same index as
        // the diastolic wheel.
        dragWheel(high, low.getCurrentItem() - high.getCurrentItem());
        tap(rec.getString(R.string.save));
        assertEquals("收缩压必须大于舒张压", ShadowToast.getTextOfLatestToast());
        assertFalse(rec.isFinishing());
    }


    @Test
    public void aPressureRecordIsSharedThenDeletedAfterConfirming() {
        long now = System.currentTimeMillis() / 1000;
        // The record is dated 60 seconds in the past, with an id derived from that time.
        JsonObject record = bp(150, 95, now - 60);
        record.addProperty("remarks", "饭后头晕");
        hold("bp", record);
        Activity history = history(R.id.fragment_record_finger_blood_blood_pressure);
        Phone.waitFor("the server's record listed", () -> Phone.texts(history).contains("150 / 95"));
        tap(R.id.share);
        tap(R.id.share_group_btn);
        Intent share = shadowOf(history).getNextStartedActivity();
        assertEquals(SelectShareActivity.class.getName(), share.getComponent().getClassName());
        // The forwarded text ends with the heart-rate line built from the fixed 70 and then the
        // remarks.
        assertTrue(share.getStringExtra("intent.session.forward").endsWith("心率:70次/分\n饭后头晕"));

        ListView list = history.findViewById(R.id.load_list_content);
        // The long-click listener is called directly with the first row and its absolute position,
        // header count plus 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(history, 0), list.getHeaderViewsCount(), 0);
        Phone.settle();
        List<String> texts = shown();
        int cancel = texts.indexOf(history.getString(R.string.cancel));
        int delete = texts.lastIndexOf(history.getString(R.string.delete));
        // The dialog must list cancel before delete. lastIndexOf takes the last occurrence of the
        // delete text, in case it also appears earlier on screen.
        assertTrue(texts.toString(), cancel >= 0 && cancel < delete);
        tap(history.getString(R.string.cancel));
        // After a second's pause the server must still hold the record, proving that cancel
        // deleted nothing.
        Phone.pass(1000);
        assertEquals(1, held("bp").size());
        list.getOnItemLongClickListener().onItemLongClick(list, row(history, 0), list.getHeaderViewsCount(), 0);
        Phone.settle();
        tap(history.getString(R.string.delete));
        Phone.waitFor("the server to drop it", () -> held("bp").isEmpty());
        Phone.waitFor("the list to drop it", () -> !Phone.texts(history).contains("150 / 95"));
    }


    /** The wheels of the picker popup shown now. */
    static List<antistatic.spinnerwheel.AbstractWheel> popupWheels() {
        // Settling first makes sure a popup opened just before is attached.
        List<antistatic.spinnerwheel.AbstractWheel> wheels = new java.util.ArrayList<>();
        Phone.settle();
        List<View> roots = Phone.windows();
        // Windows are searched from the topmost down, and the search stops at the first window
        // that holds any qualifying wheel, so wheels from screens beneath are not mixed in. The
        // list comes back empty if no window has one.
        for (int i = roots.size() - 1; i >= 0 && wheels.isEmpty(); i--) wheelsIn(roots.get(i), wheels);
        return wheels;
    }

    static void wheelsIn(View v, List<antistatic.spinnerwheel.AbstractWheel> out) {
        // Wheels with at most one item are left out, so index 0 of the result is the first wheel
        // that offers a real choice. Children are visited depth-first in layout order.
        if (v instanceof antistatic.spinnerwheel.AbstractWheel && ((antistatic.spinnerwheel.AbstractWheel) v).getViewAdapter().getItemsCount() > 1) {
            out.add((antistatic.spinnerwheel.AbstractWheel) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) wheelsIn(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void recordsASnackWithAPhotoThatTheServerHolds() throws Exception {
        Activity history = history(R.id.fragment_record_finger_blood_diet);
        assertTrue(history instanceof DietHistoryActivity);
        Activity rec = add(history);
        assertTrue(rec instanceof RecordDietActivity);
        View save = rec.findViewById(R.id.record_diet_record_save);
        assertFalse(save.isEnabled());
        ViewGroup types = rec.findViewById(R.id.record_diet_types);
        // The first type chip becomes selected; the fourth is clicked too. The server later holds
        // type 3.
        types.getChildAt(0).performClick();
        assertTrue(types.getChildAt(0).isSelected());
        types.getChildAt(3).performClick();
        rec.findViewById(R.id.record_diet_meal_type).performClick();
        antistatic.spinnerwheel.AbstractWheel wheel = popupWheels().get(0);
        assertEquals(java.util.Arrays.asList(rec.getResources().getStringArray(R.array.record_diet_meal_type)), RecordJobsTest.items(wheel));
        // The wheel is reset to 0 first, so one drag step lands on item 1 whatever it opened at.
        wheel.setCurrentItem(0);
        dragWheel(wheel, 1);
        tap(R.id.picker_popup_ok);
        assertEquals("上午加餐", ((TextView) rec.findViewById(R.id.record_diet_meal_type)).getText().toString());
        type(rec, R.id.record_diet_remarks, "rice");
        type(rec, R.id.record_diet_heat_value, "350");
        assertTrue(save.isEnabled());

        rec.findViewById(R.id.record_diet_add_image).performClick();
        // The pause lets the image source chooser appear before its option is tapped.
        Phone.pass(500);
        tap("拍照");
        // The camera is started for a result with the standard image capture action.
        Intent camera = shadowOf(rec).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(rec.getCacheDir(), "meal.jpg");
        // A real 60 by 40 JPEG at quality 90 is written to the cache directory, so the screen gets
        // a decodable file back.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries the photo as a file Uri, after which the added-image view
        // becomes visible.
        shadowOf(rec).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.record_diet_added_image).getVisibility());
        save.performClick();
        assertTrue(rec.isFinishing());
        Phone.waitFor("the server to hold it", () -> held("diet").size() == 1);
        JsonObject r = held("diet").get(0);
        assertEquals(3, r.get("type").getAsInt());
        assertEquals("rice", r.get("food").getAsString());
        assertEquals(350, r.get("calories").getAsInt());
        // After saving, the stored image field holds a web address, so the photo was uploaded
        // rather than kept as a local path.
        assertTrue(r.toString(), r.get("img").toString().contains("http"));
        Phone.waitFor("the list to show it", () -> Phone.texts(history).contains("rice"));
    }


    @Test
    public void aMealIsSharedThenDeleted() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject meal = new JsonObject();
        meal.addProperty("uid", 20001);
        meal.addProperty("record_id", "d1");
        // The meal is seeded straight on the server as type 4, with an id and a time 60 seconds in
        // the past.
        meal.addProperty("type", 4);
        meal.addProperty("food", "noodles");
        meal.addProperty("calories", 500);
        meal.addProperty("record_time", now - 60);
        meal.addProperty("edit_time", now - 60);
        hold("diet", meal);
        Activity history = history(R.id.fragment_record_finger_blood_diet);
        Phone.waitFor("the server's meal listed", () -> Phone.texts(history).contains("noodles"));
        tap(R.id.share);
        tap(R.id.share_group_btn);
        Intent share = shadowOf(history).getNextStartedActivity();
        assertEquals(SelectShareActivity.class.getName(), share.getComponent().getClassName());
        ListView list = history.findViewById(R.id.load_list_content);
        list.getOnItemLongClickListener().onItemLongClick(list, row(history, 0), list.getHeaderViewsCount(), 0);
        Phone.settle();
        // Long-pressing a meal shows the diet-specific delete hint in its confirmation.
        assertTrue(shown().contains(history.getString(R.string.diet_delete_hint)));
        tap(history.getString(R.string.delete));
        Phone.waitFor("the server to drop it", () -> held("diet").isEmpty());
        Phone.waitFor("the list to drop it", () -> !Phone.texts(history).contains("noodles"));
    }
}
