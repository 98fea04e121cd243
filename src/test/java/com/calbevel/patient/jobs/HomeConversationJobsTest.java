/*
 * Checks the home tab's conversation list against chat messages sent from the server side. A
 * one-to-one message and a group message from user 10001, fetched by one chat poll, must yield two
 * rows, and each row must open ChatActivity with its session id and type. A long press must then
 * delete the one-to-one conversation both from the list and from EMChatManager.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list (its own process: the chat singletons outlive a test). */
@RunWith(RobolectricTestRunner.class)
public class HomeConversationJobsTest extends HomeJobsSupport {
    // ---- the conversation list ----

    @Test
    public void conversationListShowsChatsOpensThemAndDeletesOne() {
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        // User 10001 writes once to uid 20001 and once to group 900003001; the single poll below
        // delivers both.
        says("10001", "20001", false, "明天记得复查");
        says("10001", "900003001", true, "大家好");
        chatPoll();
        home.findViewById(R.id.home_tab_home).performClick();
        Phone.settle();
        ListView list = home.findViewById(R.id.fragment_home_list);
        Phone.waitFor("two conversations", () -> rows(list) == 2);
        // Names show up after more requests than the rows do, so await's extra retries are used.
        await("the group's name", () -> Phone.texts(home).contains("糖友交流群"));
        await("the doctor's name", () -> Phone.texts(home).containsAll(java.util.Arrays.asList("王明", "明天记得复查", "王明:大家好")));
        // Row order is not fixed, so the doctor's row is found from item 0: if item 0 is the
        // group, doctorRow is 1 and the group row is 1 - 1 = 0.
        int doctorRow = ((com.easemob.chat.EMConversation) list.getAdapter().getItem(0)).isGroup() ? 1 : 0;
        clickRow(list, 1 - doctorRow);
        Activity group = Phone.follow(home);
        assertEquals(ChatActivity.class, group.getClass());
        assertEquals("900003001", group.getIntent().getStringExtra("intent.session.id"));
        // Group chats open with session type 1, one-to-one chats with 0.
        assertEquals(1, group.getIntent().getIntExtra("intent.session.type", -1));
        clickRow(list, doctorRow);
        Activity chat = Phone.follow(home);
        assertEquals("10001", chat.getIntent().getStringExtra("intent.session.id"));
        assertEquals(0, chat.getIntent().getIntExtra("intent.session.type", -1));
        // long press → the delete option
        list.getOnItemLongClickListener().onItemLongClick(list, null, doctorRow, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("王明", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(0);
        Phone.settle();
        assertEquals(1, rows(list));
        // Deleting removes the conversation from EMChatManager too, not only from the adapter.
        assertTrue(!EMChatManager.getInstance().getAllConversations().containsKey("10001"));
    }
}
