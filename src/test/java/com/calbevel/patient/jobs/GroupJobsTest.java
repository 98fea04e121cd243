/*
 * Drives the group screens under Robolectric: a group's page, applying to join, its chat and mute
 * switch, quitting, the group lists, inviting fans and managing members. setUp resets the server
 * and drops any local login, and it keeps the server so a test can stop or replace it. Screens are
 * opened either through start, which builds an intent from key and value pairs, or through
 * groupPage, which taps a named row in a list and waits for the page to load. Each action in the
 * UI is checked against the server through members.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.GroupInfoActivity;
import com.calbevel.patient.activity.GroupInviteActivity;
import com.calbevel.patient.activity.GroupListActivity;
import com.calbevel.patient.activity.GroupMemberListActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.ManageGroupActivity;
import com.calbevel.patient.activity.OfficalGroupListActivity;
import com.calbevel.patient.activity.RecommendGroupListActivity;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.stubserver.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static com.calbevel.patient.Phone.tap;
import static com.calbevel.patient.jobs.GroupsAndDoctors.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's page, joining, its chat, muting, quitting, the group lists, inviting fans, members. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * Kept so a test can stop it to make a request fail, or replace it with one started from
     * another seed.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Phone.freshServer();
        // a new test is a new process: no account state is left from the test before
        com.calbevel.patient.chat.AccountManager.getInstance().logoutLocally();
    }

    /**
     * Extras come in pairs: a key at each even index and its value after it. Long and Boolean
     * values keep their type and anything else is cast to String, so a uid must be written as a
     * long, such as 20001L, or the cast fails.
     */
    private static Activity start(Class<?> type, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Long) {
                i.putExtra((String) extras[k], (Long) extras[k + 1]);
            } else if (extras[k + 1] instanceof Boolean) {
                i.putExtra((String) extras[k], (Boolean) extras[k + 1]);
            } else {
                i.putExtra((String) extras[k], (String) extras[k + 1]);
            }
        }
        return Phone.start(i);
    }

    /** The group page a list's row of that name opens, once its info and members are in. */
    private static GroupInfoActivity groupPage(Activity list, String name) {
        ListView lv = list.findViewById(R.id.base_list_view);
        // The rows are searched by group_name in the adapter, and the index found serves as both
        // child and position. The named row must therefore lie among the visible rows, from the
        // first on, in a list without headers.
        Phone.waitFor("the groups", () -> Phone.texts(list).contains(name));
        int row = 0;
        while (!name.equals(((GetGroupListData.GroupDataItem) lv.getAdapter().getItem(row)).group_name)) {
            row++;
        }
        lv.performItemClick(lv.getChildAt(row), row, row);
        GroupInfoActivity a = (GroupInfoActivity) Phone.follow(list);
        // The page counts as loaded only once its loading view is gone, when its info and members
        // are in.
        Phone.waitFor("the group's page", () -> a.findViewById(R.id.group_info_loading_view).getVisibility() == View.GONE);
        return a;
    }

    private static GroupInfoActivity myGroup(String name) {
        // The group list for uid 20001, the logged-in patient.
        return groupPage(start(GroupListActivity.class, "intent.account.uid", 20001L), name);
    }

    private static View memberHeads(Activity a) {
        // The member heads list has no click listener itself, so this climbs to the nearest
        // ancestor that has one.
        View v = a.findViewById(R.id.group_info_member_head_list);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String doctor(int n) {
        // Only single-digit n works: doctor(1) logs in as 13900000001.
        return skey("1390000000" + n, "doctor123");
    }

    /** A group one is not in offers "apply"; applying adds one to it. */
    @Test
    public void viewAGroupAndApplyToJoin() {
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = groupPage(start(RecommendGroupListActivity.class), "妊娠糖尿病妈妈群");
        assertTrue(Phone.texts(a).containsAll(Arrays.asList("妊娠糖尿病妈妈群", "孕期控糖", "李芳")));
        // not a member: the member list is refused
        memberHeads(a).performClick();
        assertTrue(shows(a.getString(R.string.popup_group_no_permision)));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        TextView btn = a.findViewById(R.id.group_info_send_btn);
        assertEquals(a.getString(R.string.group_state_apply_joint), btn.getText().toString());
        btn.performClick();
        // Applying turns the button into a disabled "applying" state. The server then lists 20001
        // among group 3003's members, as read with doctor 2's session.
        Phone.waitFor("applying", () -> a.getString(R.string.group_state_applying).equals(btn.getText().toString()));
        assertFalse(btn.isEnabled());
        assertTrue(members(doctor(2), "3003").contains("20001"));
    }

    /** A member's button opens the group chat; the switch mutes it; "more" → quit → confirm leaves it. */
    @Test
    public void openAGroupsChatMuteAndQuit() {
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = myGroup("王明医生的患者群");
        assertTrue(Phone.texts(a).contains("王明医生的患者群"));
        assertEquals(a.getString(R.string.user_info_chat), ((TextView) a.findViewById(R.id.group_info_send_btn)).getText().toString());
        a.findViewById(R.id.group_info_send_btn).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A group chat is opened with session type 1 and the group's session id.
        assertEquals("900003002", chat.getStringExtra("intent.session.id"));
        assertEquals(1, chat.getIntExtra("intent.session.type", 0));
        assertEquals(ChatActivity.class, Phone.start(chat).getClass());

        // The switch toggles the block flag kept in preferences under the group's session id.
        a.findViewById(R.id.group_info_switch_button).performClick();
        assertTrue(PreferencesManager.getInstance().isGroupBlocked("900003002"));
        a.findViewById(R.id.group_info_switch_button).performClick();
        assertFalse(PreferencesManager.getInstance().isGroupBlocked("900003002"));

        // The title's right button opens a menu whose first entry is quit. Confirming returns to
        // HomeActivity and leaves only 10001 in group 3002.
        a.findViewById(R.id.group_info_title).findViewById(R.id.common_title_right).performClick();
        Phone.settle();
        tap(a.getResources().getStringArray(R.array.group_info_setting)[0]);
        assertTrue(shows(a.getString(R.string.popup_quit_group_txt, "王明医生的患者群")));
        tap(a.getString(R.string.popup_quit_group_right));
        Phone.waitFor("home", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("10001"), members(doctor(1), "3002"));
    }

    /** A quit the server does not answer says it failed and stays on the page. */
    @Test
    public void aFailedQuitSaysSo() {
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = myGroup("王明医生的患者群");
        a.findViewById(R.id.group_info_title).findViewById(R.id.common_title_right).performClick();
        Phone.settle();
        tap(a.getResources().getStringArray(R.array.group_info_setting)[0]);
        // The server is stopped after the confirm dialog opens but before OK, so the quit request
        // gets no answer. The failure toast then shows and the page stays open.
        server.stop();
        tap(a.getString(R.string.popup_quit_group_right));
        Phone.waitFor("the failure", () -> a.getString(R.string.toast_quit_group_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** My groups, a doctor's official groups (from his profile), and an empty list. */
    @Test
    public void groupLists() {
        Activity home = Phone.logIn("13800000001", "patient123");
        // The patient's own list shows his two groups but not the recommended one he never joined.
        Activity mine = start(GroupListActivity.class, "intent.account.uid", 20001L);
        Phone.waitFor("my groups", () -> Phone.texts(mine).containsAll(Arrays.asList("糖友交流群", "王明医生的患者群")));
        assertFalse(Phone.texts(mine).contains("妊娠糖尿病妈妈群"));

        Activity profile = start(AccountInfoActivity.class, "intent.account.uid", 10001L);
        Phone.waitFor("the profile", () -> Phone.texts(profile).contains("官方群（1）"));
        profile.findViewById(R.id.user_info_btn_right).performClick();
        Intent toOfficial = shadowOf(profile).getNextStartedActivity();
        assertEquals(OfficalGroupListActivity.class.getName(), toOfficial.getComponent().getClassName());
        // turning the phone recreates the list, which keeps its groups
        Activity official = Robolectric.buildActivity(OfficalGroupListActivity.class, toOfficial).setup().recreate().get();
        Phone.settle();
        assertTrue(Phone.texts(official).contains("王明医生的患者群"));
        assertEquals("王明医生的患者群", Phone.texts(groupPage(official, "王明医生的患者群")).get(2));

        // With intent.no.data set, the empty text is expected at once, without waiting for a load.
        Activity none = start(GroupListActivity.class, "intent.account.uid", 10003L, "intent.no.data", true);
        assertTrue(Phone.texts(none).contains(none.getString(R.string.empty_group)));
    }

    /** The owner's invite entry lists his fans; ticking one and confirming adds him, then the chat opens. */
    @Test
    public void inviteAFanIntoAGroup() {
        // Doctor 3 following the patient makes him a fan. For the owner, child 0 of the member
        // heads is the invite entry.
        call("POST", "api/v1/user/followUser", "skey", doctor(3), "to_uid", "20001", "opt", "1");
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = myGroup("糖友交流群");
        ((ViewGroup) a.findViewById(R.id.group_info_member_head_list)).getChildAt(0).performClick();
        Activity invite = Phone.follow(a);
        assertEquals(GroupInviteActivity.class, invite.getClass());
        Phone.waitFor("the fans", () -> Phone.texts(invite).contains("张强"));
        ListView lv = invite.findViewById(R.id.group_invite_list_view);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // The confirm button's label carries the ticked count, here 1. After the done message the
        // server has 10003 in group 3001, and 1500 ms later the group's chat is started.
        tap(invite.getString(R.string.invite_group_ok, 1));
        Phone.waitFor("the invitation", () -> shows(invite.getString(R.string.invite_group_done)));
        assertTrue(members(doctor(1), "3001").contains("10003"));
        Phone.pass(1500);
        Intent chat = shadowOf(invite).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("900003001", chat.getStringExtra("intent.session.id"));
    }

    /** A group with no free places lets no fan be ticked, and says how many may be. */
    @Test
    public void invitingBeyondTheFreePlacesIsRefused() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // A temporary copy of the seed with member_limit set to 3 is written out. The replacement
        // needs the exact text "\"member_limit\": 200", spacing included, or the copy is
        // unchanged.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("\"member_limit\": 200", "\"member_limit\": 3"));
        System.setProperty("stubserver.seed", seed.toString());
        try {
            server = Phone.freshServer();
        } finally {
            // Cleared in finally, so later tests start from the default seed even if the server
            // fails to start.
            System.clearProperty("stubserver.seed");
        }
        call("POST", "api/v1/user/followUser", "skey", doctor(3), "to_uid", "20001", "opt", "1");
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = myGroup("糖友交流群");
        ((ViewGroup) a.findViewById(R.id.group_info_member_head_list)).getChildAt(0).performClick();
        Activity invite = Phone.follow(a);
        Phone.waitFor("the fans", () -> Phone.texts(invite).contains("张强"));
        ListView lv = invite.findViewById(R.id.group_invite_list_view);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Ticking the fan is refused with a toast naming 0 free places, and the confirm label
        // still counts 0.
        assertEquals(invite.getString(R.string.invite_group_exceed_hint, 0), ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.texts(invite).contains(invite.getString(R.string.invite_group_ok, 0)));
    }

    /** The owner opens the members, manages them, removes one after confirming; the count goes back. */
    @Test
    public void theOwnerRemovesAMember() {
        Phone.logIn("13800000001", "patient123");
        GroupInfoActivity a = myGroup("糖友交流群");
        assertTrue(Phone.texts(a).contains("2人"));
        memberHeads(a).performClick();
        // The intent is peeked before following the screen, so it can later be handed back with
        // receiveResult.
        Intent toList = shadowOf(a).peekNextStartedActivity();
        Activity list = Phone.follow(a);
        assertEquals(GroupMemberListActivity.class, list.getClass());
        Phone.waitFor("the members", () -> Phone.texts(list).containsAll(Arrays.asList("老刘", "王明")));
        tap(list.getString(R.string.manage));
        Intent toManage = shadowOf(list).peekNextStartedActivity();
        Activity manage = Phone.follow(list);
        assertEquals(ManageGroupActivity.class, manage.getClass());
        ListView lv = manage.findViewById(R.id.base_list_view);
        Phone.waitFor("the members", () -> lv.getChildCount() > 1);
        // Child 1 is the member to remove. The server keeps both members until OK is tapped, then
        // only 20001 remains.
        lv.getChildAt(1).findViewById(R.id.edit_remove_icon).performClick();
        Phone.settle();
        assertTrue(shows(manage.getString(R.string.popup_remove_group_member)));
        assertEquals(2, members(doctor(1), "3001").size());
        tap(manage.getString(R.string.ok));
        Phone.waitFor("the row to go", () -> !Phone.texts(manage).contains("王明"));
        assertEquals(Arrays.asList("20001"), members(doctor(1), "3001"));
        // Results are not delivered between these screens by themselves. Each back press sets a
        // result that receiveResult passes to the screen below, which reloads: the list drops the
        // removed member and the page shows one member.
        manage.onBackPressed();
        shadowOf(list).receiveResult(toManage, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        Phone.waitFor("the members again", () -> Phone.texts(list).contains("老刘") && !Phone.texts(list).contains("王明"));
        list.onBackPressed();
        shadowOf(a).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(Phone.texts(a).contains("1人"));
    }

    /** A removal asked for while an earlier one is on its way takes its own member's row away. */
    @Test
    public void twoQuickRemovalsTakeTheirOwnRows() {
        Phone.logIn("13800000001", "patient123");
        // Adds 10002 and 10003, so group 3001 holds the patient and three other members.
        call("POST", "api/v1/group/addGroupMember", "skey", skey("13800000001", "patient123"), "group_id", "3001", "uid_list", "10002,10003");
        Activity manage = start(ManageGroupActivity.class, "intent.group.id", "3001");
        ListView lv = manage.findViewById(R.id.base_list_view);
        Phone.waitFor("the members", () -> Phone.texts(manage).containsAll(Arrays.asList("王明", "李芳", "张强")));
        // Keeps only the three other members' names, in the order the list shows them, so the
        // first two are adjacent upper and lower rows.
        List<String> order = new java.util.ArrayList<>(Phone.texts(manage));
        order.retainAll(Arrays.asList("王明", "李芳", "张强")); // the other members, in the list's order
        View upper = Phone.rowShowing(lv, order.get(0));
        View lower = Phone.rowShowing(lv, order.get(1));
        upper.findViewById(R.id.edit_remove_icon).performClick();
        Phone.settle();
        // tapAtOnce confirms without settling, so the first removal is still on its way when the
        // second is asked for.
        Phone.tapAtOnce(manage.getString(R.string.ok));
        lower.findViewById(R.id.edit_remove_icon).performClick(); // before the upper row has gone
        Phone.waitFor("the upper row to go", () -> !Phone.texts(manage).contains(order.get(0)));
        tap(manage.getString(R.string.ok));
        // The server must end up with two members, the patient and the third one, and both tapped
        // rows must go rather than neighbouring ones.
        Phone.waitFor("the server to drop both", () -> members(doctor(1), "3001").size() == 2);
        Phone.waitFor("both rows to go", () -> !Phone.texts(manage).contains(order.get(0)) && !Phone.texts(manage).contains(order.get(1)));
        assertTrue(Phone.texts(manage).containsAll(Arrays.asList("老刘", order.get(2))));
    }
}
