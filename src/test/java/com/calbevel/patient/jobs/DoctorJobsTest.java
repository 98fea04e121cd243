/*
 * Drives the doctor screens under Robolectric: my doctors on the home tab, recommended doctors, a
 * doctor's profile, following and unfollowing, and the fans and following lists. setUp resets the
 * server, drops any local login, and keeps doctor 10001's session key. Tests use that key,
 * together with session keys fetched for the patient, to arrange server state through call before
 * logging the patient in through the UI. The UI outcome is then checked against the server, for
 * example follower counts read back with the doctor's session.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AccountDetailActivity;
import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.activity.CompletePersonalInfoActivity;
import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.activity.FollowerListActivity;
import com.calbevel.patient.activity.RecommendDoctorActivity;
import com.calbevel.widget.RecommendDoctorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calbevel.patient.Phone.find;
import static com.calbevel.patient.Phone.tap;
import static com.calbevel.patient.jobs.GroupsAndDoctors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My and recommended doctors, a profile, following, fans and following lists. */
@RunWith(RobolectricTestRunner.class)
public class DoctorJobsTest {
    /**
     * Session key of the doctor account, used to send invites and read follower lists as that
     * doctor.
     */
    private String doctor;

    @Before
    public void setUp() {
        Phone.freshServer();
        // a new test is a new process: no account state is left from the test before
        com.calbevel.patient.chat.AccountManager.getInstance().logoutLocally();
        // Fetched after the reset, since login goes to the new server.
        doctor = skey("13900000001", "doctor123");
    }

    /** Doctor 10001 invites the patient and the patient accepts: the doctor becomes "my doctor". */
    private void linkDoctor() {
        // The invite goes out as the doctor and is accepted with a session fetched for the
        // patient, so this works before the patient logs in through the UI.
        call("POST", "stub/invite", "skey", doctor, "phone", "13800000001");
        call("POST", "api/v1/doctor/acceptInvite", "skey", skey("13800000001", "patient123"), "doctor_ids", "10001");
    }

    /** Home's doctors tab (the title's second tab), once my doctors are in. */
    private static ListView myDoctors(Activity home) {
        // Both counts must exceed 1 because row 0 is not a doctor. Waiting on the child views as
        // well ensures getChildAt(1) exists for the clicks that follow.
        tap("医生");
        ListView list = home.findViewById(R.id.home_tab_doctor_list_view);
        Phone.waitFor("my doctors", () -> list.getCount() > 1 && list.getChildCount() > 1);
        return list;
    }

    private static Activity profile(Activity from, long uid) {
        // The uid travels as a long extra, and the wait ends once the loading view is gone or
        // merely hidden.
        Intent i = new Intent(from, AccountInfoActivity.class);
        i.putExtra("intent.account.uid", uid);
        Activity info = Phone.start(i);
        Phone.waitFor("the profile", () -> info.findViewById(R.id.account_info_loading_view).getVisibility() != android.view.View.VISIBLE);
        return info;
    }

    private int followers(String uid) {
        // Counts the users the server lists as followers of uid, asked with the doctor's session.
        return call("GET", "api/v1/user/getFollowerList", "skey", doctor, "to_uid", uid)
                .getAsJsonObject("data").getAsJsonArray("user_list").size();
    }

    /** The doctors tab lists my doctor; a row opens the profile; edit → delete → confirm removes him. */
    @Test
    public void myDoctorsOpenAProfileAndRemoveADoctor() {
        linkDoctor();
        Activity home = Phone.logIn("13800000001", "patient123");
        ListView list = myDoctors(home);
        // Position 1 is the first doctor; the click records an intent for his profile with uid
        // 10001 as a long extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(10001L, opened.getLongExtra("intent.account.uid", 0));
        // The row's visit button opens the consult service page.
        list.getChildAt(1).findViewById(R.id.visit_item_btn).performClick();
        assertEquals(ConsultServiceDespActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Edit shows a menu whose delete entry asks to confirm with the doctor's name. Confirming
        // shows the success toast and empties the server's list of my doctors, and the row goes
        // once its consult button text is no longer shown.
        list.getChildAt(1).findViewById(R.id.visit_item_edit_btn).performClick();
        Phone.settle();
        tap("删除医生");
        assertTrue(shows(home.getString(R.string.popup_del_doctor_txt, "王明")));
        tap(home.getString(R.string.popup_del_doctor_right));
        Phone.waitFor("the removal", () -> home.getString(R.string.toast_del_doctor_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, call("GET", "api/v1/doctor/getMyDoctorList", "skey", skey("13800000001", "patient123"))
                .getAsJsonObject("data").getAsJsonArray("user_list").size());
        Phone.waitFor("the row to go", () -> !shows("去咨询"));
    }

    /** A removal the server refuses shows its reason. */
    @Test
    public void aFailedRemovalSaysSo() {
        linkDoctor();
        Activity home = Phone.logIn("13800000001", "patient123");
        ListView list = myDoctors(home);
        // The relation is removed on the server behind the screen's back, so the delete sent from
        // the UI fails and its toast shows the server's reason.
        call("POST", "api/v1/doctor/deleteDoctorRelation", "skey", skey("13800000001", "patient123"), "doctor_uid", "10001");
        list.getChildAt(1).findViewById(R.id.visit_item_edit_btn).performClick();
        Phone.settle();
        tap("删除医生");
        tap(home.getString(R.string.popup_del_doctor_right));
        Phone.waitFor("the failure", () -> "没有这位医生".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the recommended doctor's row that shows the name. */
    private static void tapDoctor(Activity a, String name) {
        // Starts from the view showing the name and climbs parent by parent to the enclosing
        // RecommendDoctorView, which carries the click listener.
        View v = find(a.getWindow().getDecorView(), name);
        while (!(v instanceof RecommendDoctorView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Without doctors the tab recommends doctors; a row there or in the recommended list opens the profile. */
    @Test
    public void recommendedDoctors() {
        // This patient has no linked doctors here, so the doctors tab shows recommendations
        // instead.
        Activity home = Phone.logIn("13800000001", "patient123");
        tap("医生");
        Phone.waitFor("recommended doctors", () -> shows("李芳"));
        tapDoctor(home, "李芳");
        assertEquals(10002L, shadowOf(home).getNextStartedActivity().getLongExtra("intent.account.uid", 0));
        home.findViewById(R.id.recommend_doctor_btn).performClick();
        Activity rec = Phone.follow(home);
        assertEquals(RecommendDoctorActivity.class, rec.getClass());
        Phone.waitFor("the list", () -> Phone.texts(rec).contains("张强"));
        tapDoctor(rec, "张强");
        Intent opened = shadowOf(rec).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is not run, so the profile is started by hand with the uid it
        // carried.
        Activity info = profile(rec, opened.getLongExtra("intent.account.uid", 0));
        assertTrue(Phone.texts(info).containsAll(java.util.Arrays.asList("张强", "主治医师", "县人民医院  全科")));
        // A doctor the patient does not follow offers "follow" on the left button.
        assertEquals(info.getString(R.string.user_info_follow), ((TextView) info.findViewById(R.id.user_info_btn_left)).getText().toString());
    }

    /** A doctor's profile with services, comments; the consult card, the info block, the bar. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp")
    public void viewADoctorsProfile() {
        linkDoctor();
        Activity home = Phone.logIn("13800000001", "patient123");
        Activity info = profile(home, 10001);
        // Checks the name, the hospital and department line, a service price and the comment count
        // shown on the linked doctor's profile.
        assertTrue(Phone.texts(info).containsAll(java.util.Arrays.asList("王明", "市第一人民医院  内分泌科", "30元/7天", "2条评价")));
        info.findViewById(R.id.consult_service_item).performClick();
        assertEquals(ConsultServiceDespActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.user_info_info).performClick();
        assertEquals(AccountDetailActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // the profile is incomplete: "jump to chat" opens the profile form instead
        info.findViewById(R.id.account_info_bar).performClick();
        assertEquals(CompletePersonalInfoActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Follow sends opt 1 and shows "followed"; unfollow asks first, then sends opt 0. */
    @Test
    public void followAndUnfollowADoctor() {
        Activity home = Phone.logIn("13800000001", "patient123");
        Activity info = profile(home, 10001);
        TextView left = info.findViewById(R.id.user_info_btn_left);
        assertEquals(info.getString(R.string.user_info_follow), left.getText().toString());
        // Following changes the label, adds one follower on the server and raises the account's
        // own follow_num to 1. A freshly opened profile shows the followed state too.
        left.performClick();
        Phone.waitFor("followed", () -> info.getString(R.string.user_info_followed).equals(left.getText().toString()));
        assertEquals(1, followers("10001"));
        assertEquals(1, com.calbevel.patient.chat.AccountManager.getInstance().getAccountInfo().follow_num);
        assertEquals(info.getString(R.string.user_info_followed), ((TextView) profile(home, 10001).findViewById(R.id.user_info_btn_left)).getText().toString());

        // Unfollowing first asks for confirmation, so the server still counts one follower until
        // OK is tapped.
        left.performClick();
        Phone.settle();
        assertTrue(shows(info.getString(R.string.popup_unfollow_txt2, "王明")));
        assertEquals(1, followers("10001"));
        tap(info.getString(R.string.popup_unfollow_ok));
        Phone.waitFor("unfollowed", () -> info.getString(R.string.user_info_follow).equals(left.getText().toString()));
        assertEquals(0, followers("10001"));
        assertEquals(0, com.calbevel.patient.chat.AccountManager.getInstance().getAccountInfo().follow_num);
    }

    /** A profile's fans and following lists show those users (a row opens a profile); an empty list says so. */
    @Test
    public void fansAndFollowingLists() {
        // The patient follows 10001, and the account 13900000002 follows user 20001. That leaves
        // 10001 with one fan, and 10002 with one followed user and no fans.
        call("POST", "api/v1/user/followUser", "skey", skey("13800000001", "patient123"), "to_uid", "10001", "opt", "1");
        call("POST", "api/v1/user/followUser", "skey", skey("13900000002", "doctor123"), "to_uid", "20001", "opt", "1");
        Activity home = Phone.logIn("13800000001", "patient123");
        Activity info = profile(home, 10001);
        info.findViewById(R.id.user_info_fans_layout).performClick();
        Activity fans = Phone.follow(info);
        assertEquals(FollowerListActivity.class, fans.getClass());
        Phone.waitFor("the fans", () -> Phone.texts(fans).contains("老刘"));
        ListView list = fans.findViewById(R.id.base_list_view);
        // Row 0 is the patient, and it opens the profile of uid 20001.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(20001L, shadowOf(fans).getNextStartedActivity().getLongExtra("intent.account.uid", 0));

        // doctor 10002 follows one user and has no fans
        Activity other = profile(home, 10002);
        other.findViewById(R.id.user_info_follow_layout).performClick();
        Activity follows = Phone.follow(other);
        Phone.waitFor("the followed users", () -> Phone.texts(follows).contains("老刘"));
        other.findViewById(R.id.user_info_fans_layout).performClick();
        Activity noFans = Phone.follow(other);
        // The empty list is not waited for; settle lets its load finish before the empty-fans text
        // is checked.
        Phone.settle();
        assertTrue(Phone.texts(noFans).contains(info.getString(R.string.empty_fan)));
    }
}
