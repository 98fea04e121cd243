package com.calbevel.patient.jobs;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.*;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.util.Util;
import com.calbevel.stubserver.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static com.calbevel.patient.jobs.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" page, personal info, nickname and avatar, completing the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileJobsTest {
    /**
     * The current test's server, kept so a test can stop it to make the app's calls fail, or can
     * read the SMS code it issued.
     */
    private StandInServer server;

    @Before
    public void fresh() {
        server = freshProcess();
    }

    /**
     * Answers what the title bar with that id holds in the named field, such as its right-hand
     * save text.
     */
    private static View titleButton(Activity a, int titleId, String side) {
        return (View) field(a.findViewById(titleId), side);
    }

    /** Moves the wheel of the picker held in the owner's field by some rows, then presses OK. */
    private static void pick(Object owner, String pickerField, int rows) {
        // Settles first so the picker's popup, opened by the preceding click, exists before its
        // field is read.
        Phone.settle();
        View content = ((PopupWindow) field(field(owner, pickerField), "popup")).getContentView();
        View wheel = content.findViewById(R.id.single_picker_popup_wheel);
        // Without this layout the wheel has no size to scroll in; y 250 below is its middle.
        wheel.layout(0, 0, 100, 500); // five rows of 100 px
        // Dragging up from the middle by rows times 100 px moves that many rows toward higher
        // values (age 30 to 35 for 5); a negative count drags down, so -7 ends the move at y 950.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 250, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 250 - rows * 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 250 - rows * 100, 0));
        // With rows 0, OK keeps the value the wheel opened on, as the weight of 60 in the
        // completion test shows.
        content.findViewById(R.id.picker_popup_ok).performClick();
        Phone.settle();
    }

    /** Picks conditions on the condition screen the activity opened, and hands the result back. */
    private static void chooseConditions(Activity from, int... rows) {
        // The opener must have asked for a result; the call is kept so the chosen conditions can
        // be returned as its answer.
        ShadowActivity.IntentForResult call = nextForResult(from, "the condition screen");
        Activity conditions = Phone.start(call.intent);
        assertEquals(PatientConditionActivity.class, conditions.getClass());
        ListView list = conditions.findViewById(R.id.patient_condition_list);
        for (int row : rows) {
            // Row views come from the adapter rather than from the list's children, so the click
            // works even though the list was never laid out.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
        clickText(conditions, str(R.string.done));
        answer(from, call, conditions);
    }

    /** Home's "me" icon opens the page with the account's name, id, wallet and rows. */
    @Test
    public void mePageShowsTheAccountAndOpensItsRows() {
        Activity home = Phone.logIn("13800000001", "patient123");
        titleButton(home, R.id.home_title, "leftText").performClick();
        Activity me = Phone.follow(home);
        assertEquals(MyAccountActivity.class, me.getClass());
        Phone.waitFor("the account", () -> Phone.texts(me).contains("老刘"));
        assertTrue(Phone.texts(me).containsAll(java.util.Arrays.asList(str(R.string.user_info_uid_prefix, 20001L),
                str(R.string.purse_money_unit, "50.00"), str(R.string.invite_num_remain, 10))));
        ((View) field(me, "settingBtn")).performClick();
        assertEquals(SettingActivity.class, Phone.follow(me).getClass());
        me.findViewById(R.id.my_account_view).performClick();
        assertEquals(AccountInfoActivity.class, Phone.follow(me).getClass());
    }

    /** When the account cannot be loaded, the page offers a retry. */
    @Test
    public void mePageShowsTheRetryViewWhenLoadingFails() {
        Phone.logIn("13800000001", "patient123");
        // Stopping the server before the page opens makes its account request fail.
        server.stop();
        Activity me = Phone.start(intent(MyAccountActivity.class));
        View loading = me.findViewById(R.id.my_account_loading_view);
        // The loading view stays visible and shows its error view in place of the account.
        Phone.waitFor("the retry view", () -> ((View) field(loading, "errorView")).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    private static Activity personalInfo() {
        Phone.logIn("13800000001", "patient123");
        Activity profile = Phone.start(intent(AccountInfoActivity.class));
        clickText(profile, str(R.string.edit_user_info_personal_info));
        Activity info = Phone.follow(profile);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        return info;
    }

    /** Real name, sex, weight (BMI follows) and conditions are saved on the server. */
    @Test
    public void personalInfoIsSavedOnTheServer() {
        Activity info = personalInfo();
        View save = titleButton(info, R.id.personal_info_title, "rightText");
        // Save stays disabled until a real name is typed.
        assertFalse(save.isEnabled());
        type(info, R.id.personal_info_name, "刘大山");
        assertTrue(save.isEnabled());
        click(info, R.id.personal_info_sex_female);
        click(info, R.id.personal_info_weight_layout);
        // Seven rows the other way set the weight to 65, and the BMI on screen is recomputed at
        // once.
        pick(info, "pickerDialog", -7);
        assertEquals("65" + str(R.string.unit_weight), text(info, R.id.personal_info_weight));
        assertEquals("22.49", text(info, R.id.personal_info_bmi));
        click(info, R.id.personal_info_type_layout);
        // Rows 1 and 5 are saved as "2,6", and row 0 later as "1", so each condition is stored as
        // its list row plus one.
        chooseConditions(info, 1, 5);
        save.performClick();
        Phone.waitFor("the screen to close", info::isFinishing);
        JsonObject profile = serverProfile("13800000001", "patient123"), patient = profile.getAsJsonObject("patient_info");
        assertEquals("刘大山", profile.get("real_name").getAsString());
        assertEquals(2, patient.get("sex").getAsInt());
        assertEquals(65, patient.get("body_weight").getAsInt());
        assertEquals("2,6", patient.get("patient_type").getAsString());
    }

    /** A failed save keeps the screen open and says so. */
    @Test
    public void personalInfoSaveFailureIsShown() {
        Activity info = personalInfo();
        type(info, R.id.personal_info_name, "刘大山");
        // The name is typed first so that the save button is enabled when the server goes down.
        server.stop();
        titleButton(info, R.id.personal_info_title, "rightText").performClick();
        Phone.waitFor("the failure", () -> str(R.string.toast_update_info_fail).equals(toast()));
        assertFalse(info.isFinishing());
    }

    /** A blank nickname is refused; a new nickname and a cropped gallery picture are saved. */
    @Test
    public void nicknameAndAvatarChangeFromTheGallery() throws Exception {
        Activity info = personalInfo();
        ((View) info.findViewById(R.id.personal_info_head).getParent()).performClick();
        ShadowActivity.IntentForResult editCall = nextForResult(info, "the nickname screen");
        Activity edit = Phone.start(editCall.intent);
        assertEquals(PersonalInfoAvartaActivity.class, edit.getClass());
        assertEquals("老刘", text(edit, R.id.register_info_nickname));
        // A name of only spaces counts as blank: the save is refused with a toast, and the field
        // is emptied.
        type(edit, R.id.register_info_nickname, "   ");
        titleButton(edit, R.id.personal_avart_title, "rightText").performClick();
        assertEquals(str(R.string.toast_blank_name), toast());
        assertEquals("", text(edit, R.id.register_info_nickname));
        type(edit, R.id.register_info_nickname, "山哥");

        // The cropped picture must exist as a file at the path answered, before the editor saves.
        assertTrue(new File(chooseAvatar(edit, "editFragment", 1, picture(300))).isFile());
        titleButton(edit, R.id.personal_avart_title, "rightText").performClick();
        assertTrue(edit.isFinishing());
        // Hands the editor's result to the personal-info screen, which then shows the new
        // nickname.
        answer(info, editCall, edit);
        assertEquals("山哥", text(info, R.id.personal_info_nick_name));
        type(info, R.id.personal_info_name, "刘大山");
        // The real name was typed first so that this save is enabled; the nickname and avatar are
        // sent with it.
        titleButton(info, R.id.personal_info_title, "rightText").performClick();
        Phone.waitFor("the screen to close", info::isFinishing);
        JsonObject profile = serverProfile("13800000001", "patient123");
        assertEquals("山哥", profile.get("nick_name").getAsString());
        // The server keeps the uploaded picture's path under img/, and the app's stored account
        // holds that same value.
        assertTrue(profile.get("head").getAsString().contains("img/"));
        assertEquals(profile.get("head").getAsString(), AccountManager.getInstance().getAccountInfo().head);
    }

    /** A new account must complete its profile before chatting with a doctor. */
    @Test
    public void profileIsCompletedBeforeConsulting() {
        // The account is created directly over the API, with the password's MD5 and the SMS code
        // the server recorded; errcode 0 means registered.
        api("POST", "api/v1/account/sendSmsCode", "{\"phone\":\"13800000008\"}");
        assertEquals(0, api("POST", "api/v1/account/register", "{\"account\":\"13800000008\",\"passwd\":\""
                + Util.getMD5("abc123") + "\",\"verify_code\":\"" + server.smsCode("13800000008")
                + "\",\"nick_name\":\"新人\"}").get("errcode").getAsInt());
        Phone.logIn("13800000008", "abc123");
        assertFalse(AccountManager.getInstance().isProfileComplete());
        // Opens another account's page by uid; its bar is the way to start a consultation.
        Activity doctor = Phone.start(intent(AccountInfoActivity.class).putExtra("intent.account.uid", 10001L));
        doctor.findViewById(R.id.account_info_bar).performClick();
        Activity complete = Phone.follow(doctor);
        assertEquals(CompletePersonalInfoActivity.class, complete.getClass());
        View done = complete.findViewById(R.id.complete_personal_info_btn);
        type(complete, R.id.complete_personal_info_name, "王小二");
        click(complete, R.id.complete_personal_info_sex_male);
        click(complete, R.id.complete_personal_info_age_layout);
        // Five rows give age 35 and fifteen give height 175, as the server's copy confirms below.
        pick(complete, "pickerDialog", 5);
        click(complete, R.id.complete_personal_info_height_layout);
        pick(complete, "pickerDialog", 15);
        // Done stays disabled while any field is unset; even with the weight chosen, it still
        // waits for a condition.
        assertFalse(done.isEnabled());
        click(complete, R.id.complete_personal_info_weight_layout);
        pick(complete, "pickerDialog", 0);
        assertFalse(done.isEnabled());
        click(complete, R.id.complete_personal_info_type_layout);
        chooseConditions(complete, 0);
        assertTrue(done.isEnabled());
        done.performClick();
        Phone.waitFor("the screen to close", complete::isFinishing);
        assertTrue(AccountManager.getInstance().isProfileComplete());
        JsonObject patient = serverProfile("13800000008", "abc123").getAsJsonObject("patient_info");
        assertEquals(35, patient.get("age").getAsInt());
        assertEquals(175, patient.get("body_height").getAsInt());
        assertEquals(60, patient.get("body_weight").getAsInt());
        assertEquals(1, patient.get("sex").getAsInt());
        assertEquals("1", patient.get("patient_type").getAsString());
        // Now that the profile is complete, the same tap opens a screen other than the completion
        // one.
        doctor.findViewById(R.id.account_info_bar).performClick();
        assertNotEquals(CompletePersonalInfoActivity.class.getName(),
                shadowOf(doctor).getNextStartedActivity().getComponent().getClassName());
    }
}
