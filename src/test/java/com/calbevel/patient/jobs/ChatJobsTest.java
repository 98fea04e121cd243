package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AccountInfoActivity;
import com.calbevel.patient.activity.BrowserActivity;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.ConsultServiceDespActivity;
import com.calbevel.patient.activity.FingerBloodHistoryDetailActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.HongBaoActivity;
import com.calbevel.patient.activity.ImageViewActivity;
import com.calbevel.patient.activity.MyCouponsActivity;
import com.calbevel.patient.activity.PersonalRecordActivity;
import com.calbevel.patient.activity.SelectShareActivity;
import com.calbevel.patient.activity.SettingActivity;
import com.calbevel.patient.activity.VisitInfoActivity;
import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.chat.UnreadMessageManager;
import com.calbevel.patient.widget.VoicePlayer;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMChatManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat jobs: text, emoji, voice; group chat; opening what a message holds; sharing into a chat, ignoring a user, the red envelope and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * PATIENT is the chat uid the logged-in patient sends from, as the first test checks against
     * the doctor's inbox; DOCTOR is the peer whose profile intent carries 10001.
     */
    static final String PATIENT = "20001";
    static final String DOCTOR = "10001";

    /**
     * Runs before every test, so each test starts from its own server state and a newly logged-in
     * patient; later checks such as an inbox of exactly one message rely on this.
     */
    @Before
    public void logIn() throws Exception {
        // A phone starts a new process per run; here the unread manager (its receiver was
        // registered in an earlier test's application) starts afresh likewise.
        java.lang.reflect.Field instance = UnreadMessageManager.class.getDeclaredField("instance");
        // The field is private, so reflection has to open it before it can be written.
        instance.setAccessible(true);
        // The first argument is null because the field is static; the second clears it, so this
        // test's login does not reuse an instance left by an earlier test.
        instance.set(null, null);
        Phone.freshServer();
        Phone.logIn("13800000001", "patient123");
        // Fails the test unless the chat manager's work started by the login ends within the 10000
        // bound; settle then runs what that work posted to the main thread.
        assertTrue(EMChatManager.getInstance().waitForPendingWork(10000));
        Phone.settle();
    }

    // ---- a user played from outside through the server's chat transport ----

    static final class Peer {
        /**
         * Chat uid this peer logs in and sends as; used as "from" in each message.
         */
        final String uid;
        /**
         * Session token from chat/login; every later send, poll, upload and group listing passes
         * it.
         */
        final String token;

        Peer(String uid) throws Exception {
            this.uid = uid;
            // A peer's password is the MD5 of its own uid, computed with the app's Util.getMD5, so
            // any uid can log in without stored secrets.
            token = ((JSONObject) call("POST", "chat/login", new JSONObject().put("username", uid).put("password", md5(uid)))).getString("token");
        }

        void send(String to, boolean group, String text, JSONObject attributes) throws Exception {
            // The msg_id is "m" plus System.nanoTime(), which keeps ids apart within one run;
            // chat_type comes from the group flag, and attributes default to an empty object so
            // the key is always present.
            JSONObject msg = new JSONObject().put("msg_id", "m" + System.nanoTime()).put("from", uid).put("to", to)
                    .put("chat_type", group ? "GroupChat" : "Chat").put("type", "TXT").put("time", System.currentTimeMillis())
                    .put("body", new JSONObject().put("text", text)).put("attributes", attributes == null ? new JSONObject() : attributes);
            // call asserts errcode 0, so a send the server rejects fails the test at this line
            // rather than later in an inbox check.
            call("POST", "chat/send", new JSONObject().put("token", token).put("msg", msg));
        }

        /** Uploads a voice file and sends it (length in seconds); answers the message id. */
        String sendVoice(String to, int length) throws Exception {
            // The upload goes to the same base URL the app reads from its resources, but as a raw
            // HttpURLConnection POST with the token in the query string rather than through
            // call().
            String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            HttpURLConnection c = (HttpURLConnection) new URL(base + "chat/file?name=v.amr&token=" + token).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // ISO_8859_1 maps each character to exactly one byte, so the uploaded body has the
                // same length as the string.
                out.write("#!AMR\n|||".getBytes(StandardCharsets.ISO_8859_1));
            }
            String url;
            try (InputStream in = c.getInputStream()) {
                // The reply is parsed directly, without call(), so no errcode check happens here;
                // only data.url is taken, and it becomes the voice message's body url.
                url = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("url");
            }
            // The "v" id is returned so a test can fetch this exact message from the chat manager,
            // as j27 does with getMessage(voice).
            String id = "v" + System.nanoTime();
            JSONObject msg = new JSONObject().put("msg_id", id).put("from", uid).put("to", to).put("chat_type", "Chat")
                    .put("type", "VOICE").put("time", System.currentTimeMillis())
                    .put("body", new JSONObject().put("url", url).put("length", length)).put("attributes", new JSONObject());
            call("POST", "chat/send", new JSONObject().put("token", token).put("msg", msg));
            return id;
        }

        /** The messages in this user's inbox. */
        List<JSONObject> inbox() throws Exception {
            // The token selects this peer's inbox; since each test starts on a fresh server, index
            // 0 is the first message sent in that test.
            JSONArray list = ((JSONObject) call("GET", "chat/poll?after=0&token=" + token, null)).getJSONArray("messages");
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                out.add(list.getJSONObject(i));
            }
            return out;
        }
    }

    /**
     * The request is handled through Phone.server, the reply is re-parsed from its string form,
     * and errcode must be 0 (the whole envelope is the failure message); the data member is
     * returned untyped, so callers cast it to JSONObject or JSONArray depending on the path.
     */
    static Object call(String method, String path, JSONObject body) throws Exception {
        JSONObject envelope = new JSONObject(Phone.server(method, path, body == null ? null : body.toString()).toString());
        assertEquals(envelope.toString(), 0, envelope.getInt("errcode"));
        return envelope.opt("data");
    }

    /**
     * Same hash the app applies to passwords, so logins made here match what the app sends.
     */
    static String md5(String text) throws Exception {
        return com.calbevel.patient.util.Util.getMD5(text);
    }

    /**
     * The id is a peer uid or a group id; the tests pass type 0 for a one-to-one chat, 2 for a
     * monitoring group and 3 for a consultation group.
     */
    static ChatActivity openChat(String id, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("intent.session.id", id).putExtra("intent.session.type", type);
        return (ChatActivity) Phone.start(intent);
    }

    /** New messages from the server reach the app and its main thread. */
    static void receive() {
        // The wait covers the poll that brings the server's new messages; the settle afterwards
        // lets the main-thread handlers draw them, so assertions see the updated screen.
        assertTrue(EMChatManager.getInstance().waitForNextPoll(10000));
        Phone.settle();
    }

    /** Sends take their worker thread's round trip; the replies land on the main thread. */
    static void sent() {
        // The first settle runs what the click posted to the main thread before the wait starts,
        // and the last settle delivers the results; dropping either can leave the inbox or the
        // screen behind.
        Phone.settle();
        assertTrue(EMChatManager.getInstance().waitForPendingWork(10000));
        Phone.settle();
    }

    /** A user of the app's server API (skey session), for setting up what the jobs start from. */
    static String skey(String phone, String password) throws Exception {
        // Posts the phone number and the MD5 of the password and returns the skey from data; the
        // failure message of any later call() shows the envelope if this login is refused.
        return ((JSONObject) call("POST", "api/v1/account/login", new JSONObject().put("account", phone).put("passwd", md5(password)))).getString("skey");
    }

    static JSONObject api(String path, String skey, JSONObject params) throws Exception {
        // The skey is put into the caller's params object itself, so that object ends up holding
        // it.
        return (JSONObject) call("POST", path, params.put("skey", skey));
    }

    /** The chat group of the patient whose name contains the given text. */
    static String groupOf(String nameContains) throws Exception {
        // Each call logs the patient in again as a peer to get a token for chat/groups.
        JSONArray groups = (JSONArray) call("GET", "chat/groups?token=" + new Peer(PATIENT).token, null);
        for (int i = 0; i < groups.length(); i++) {
            // The first group whose name contains the text wins; group names are matched as
            // substrings, so a short text can match more than one.
            if (groups.getJSONObject(i).getString("name").contains(nameContains)) {
                return groups.getJSONObject(i).getString("group_id");
            }
        }
        // Throws AssertionError rather than returning null, so a missing group fails the test
        // where it is looked up.
        throw new AssertionError("no group " + nameContains);
    }

    /** The row the chat list draws for a message (the app's own adapter). */
    static View row(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.chat_list);
        // Headers are skipped so that position 0 is the first message; passing a null convertView
        // makes the adapter build a fresh row, which is not attached to the list.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static Intent started(Activity from) {
        // Settling first lets a pending startActivity run; getNextStartedActivity then takes that
        // intent from Robolectric's queue, so repeated calls return successive screens.
        Phone.settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return next;
    }

    /** Clicks the text in the popup shown last (menus, confirmations). */
    static void clickInPopup(String text) {
        Phone.settle();
        // Only the most recent popup is searched, so a confirmation shown after a menu replaces
        // the menu as the target.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View found = find(popup.getContentView(), text);
        assertNotNull(text + " not in popup", found);
        // The settles before and after make sure the popup exists and that its click handler's
        // posted work has run.
        found.performClick();
        Phone.settle();
    }

    static View find(View view, String text) {
        // Depth-first search in child order that returns the first TextView whose entire text
        // equals the given string; a partial match does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows the text. */
    static void clickRow(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The matched text view is often not clickable itself, so the loop climbs to the nearest
        // ancestor with a click listener, such as the list row; the text must be on screen and
        // inside such an ancestor.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Phone.settle();
    }

    /**
     * Fills the input, presses send and waits until the send has finished, so callers can check
     * the peer's inbox right away.
     */
    static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
        chat.findViewById(R.id.chat_send_btn).performClick();
        sent();
    }

    static void touch(Activity activity, View view, int action) {
        // The event is placed at the view's centre in window coordinates and dispatched through
        // the activity, so it follows the same path a real finger takes.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        activity.dispatchTouchEvent(event);
        // Returns the obtained event to MotionEvent's pool once it has been delivered.
        event.recycle();
    }

    // ---- chat with text, emoji and voice (and a closed chat raises the counts) ----

    @Test
    public void j25TextTypedReachesTheDoctorAndHisReplyShowsInTheOpenChat() throws Exception {
        // Type 0 opens the one-to-one chat with the doctor.
        ChatActivity chat = openChat(DOCTOR, 0);
        type(chat, "医生您好");
        Peer doctor = new Peer(DOCTOR);
        List<JSONObject> inbox = doctor.inbox();
        assertEquals(1, inbox.size());
        assertEquals(PATIENT, inbox.get(0).getString("from"));
        assertEquals("医生您好", inbox.get(0).getJSONObject("body").getString("text"));
        // An empty input after a successful send shows the draft was cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());

        doctor.send(PATIENT, false, "请测一下空腹血糖", null);
        receive();
        List<String> texts = Phone.texts(chat);
        assertTrue(texts.toString(), texts.contains("请测一下空腹血糖"));
        assertTrue(texts.contains("医生您好"));
        // The reply arrived while the chat was open, so it does not count as unread.
        assertEquals(0, EMChatManager.getInstance().getConversation(DOCTOR).getUnreadMsgCount());
        // The title's right button opens the peer's profile, whose uid travels as a long extra.
        chat.findViewById(R.id.chat_title).findViewById(R.id.common_title_right).performClick();
        Intent profile = started(chat);
        assertEquals(AccountInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10001L, profile.getLongExtra("intent.account.uid", 0));
    }

    @Test
    public void j25AMessageToTheClosedChatRaisesTheUnreadCountAndTheSessionRow() throws Exception {
        // The home screen is shown instead of the chat, so the doctor's message lands in a closed
        // conversation.
        Activity home = Phone.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("intent.home.tab", 4));
        new Peer(DOCTOR).send(PATIENT, false, "记得复诊", null);
        receive();
        // With the unread singleton cleared in logIn, this one message gives a count of exactly 1.
        assertEquals(1, UnreadMessageManager.getInstance().getUnreadCount());
        // Time is advanced by 100 before the session rows are read.
        Phone.pass(100);
        List<String> texts = Phone.texts(home);
        assertTrue(texts.toString(), texts.contains("记得复诊"));
        ChatActivity chat = openChat(DOCTOR, 0);
        assertTrue(Phone.texts(chat).contains("记得复诊"));
        // Opening the conversation takes the count from 1 back to 0.
        assertEquals(0, UnreadMessageManager.getInstance().getUnreadCount());
    }

    @Test
    public void j25EmojiAndVoiceAreSentAndADraftIsKept() throws Exception {
        ChatActivity chat = openChat(DOCTOR, 0);
        EditText input = chat.findViewById(R.id.chat_input_text);
        // This button brings up the emotion panel, which must be visible before a grid cell can be
        // picked.
        chat.findViewById(R.id.chat_input_txt_btn).performClick();
        Phone.settle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input_emotion_layout).getVisibility());
        ViewGroup pager = chat.findViewById(R.id.chat_input_emotion);
        android.widget.GridView grid = (android.widget.GridView) pager.getChildAt(0);
        // Picks the first cell of the first grid page; the only check is that the input is no
        // longer empty, so the expected text is read back from the input rather than hard-coded.
        grid.performItemClick(null, 0, 0);
        String withEmotion = input.getText().toString();
        assertFalse(withEmotion.isEmpty());
        chat.findViewById(R.id.chat_send_btn).performClick();
        sent();

        // The left button switches to voice input and shows the hold-to-talk button.
        chat.findViewById(R.id.chat_left_btn).performClick();
        Phone.settle();
        View talk = chat.findViewById(R.id.chat_input_audio_btn);
        assertEquals(View.VISIBLE, talk.getVisibility());
        touch(chat, talk, MotionEvent.ACTION_DOWN);
        Phone.settle();
        // The history load the first message started ends while the button is held; the voice
        // joins the list before the list is laid out again.
        Thread.sleep(1200);
        touch(chat, talk, MotionEvent.ACTION_UP);
        sent();
        List<JSONObject> inbox = new Peer(DOCTOR).inbox();
        // The inbox order follows the send order: the emoji text first, then the voice message.
        assertEquals(2, inbox.size());
        assertEquals(withEmotion, inbox.get(0).getJSONObject("body").getString("text"));
        assertEquals("VOICE", inbox.get(1).getString("type"));
        assertTrue(inbox.get(1).getJSONObject("body").getInt("length") >= 1);
        assertTrue(inbox.get(1).getJSONObject("body").getString("url").contains("chat/file/"));
        // The row shows the length in seconds followed by a double-quote character, matching the
        // inbox value.
        assertTrue(Phone.texts(chat).contains(inbox.get(1).getJSONObject("body").getInt("length") + "\""));

        // A second ChatActivity built from the same intent is run to destroy, so whatever it saves
        // while closing is what the next chat on this session shows.
        ActivityController<ChatActivity> closing = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup();
        ((EditText) closing.get().findViewById(R.id.chat_input_text)).setText("草稿");
        closing.pause().stop().destroy();
        ChatActivity again = openChat(DOCTOR, 0);
        assertEquals("草稿", ((EditText) again.findViewById(R.id.chat_input_text)).getText().toString());
    }

    @Test
    public void j25AFailedSendIsResentFromItsErrorMark() throws Exception {
        ChatActivity chat = openChat(DOCTOR, 0);
        // Stopping the server makes the send fail, and the message keeps FAIL status until it is
        // resent.
        Phone.freshServer().stop();
        type(chat, "断网时发的");
        EMMessage failed = EMChatManager.getInstance().getConversation(DOCTOR).getLastMessage();
        assertEquals(EMMessage.Status.FAIL, failed.status);
        // Restarting the server before tapping the mark is what lets the resend succeed.
        Phone.freshServer();
        View mark = row(chat, 0).findViewById(R.id.chat_item_right_hint);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The error mark opens a confirmation; only OK starts the resend.
        mark.performClick();
        clickInPopup(chat.getString(R.string.ok));
        sent();
        // The resend needs a second round of waiting after time moves on, because its network work
        // can start after the first round ends.
        Phone.pass(100);
        sent();
        // The same EMMessage object is now SUCCESS, so the resend reuses the failed message
        // instead of adding a new one.
        assertEquals(EMMessage.Status.SUCCESS, failed.status);
        assertEquals("断网时发的", new Peer(DOCTOR).inbox().get(0).getJSONObject("body").getString("text"));
    }

    @Test
    public void j25ABlacklistedPeerCannotBeWritten() throws Exception {
        // The doctor is blacklisted before the chat opens, so the send is refused from the start.
        EMContactManager.getInstance().addUserToBlackList(DOCTOR, true);
        ChatActivity chat = openChat(DOCTOR, 0);
        type(chat, "还在吗");
        assertEquals(chat.getString(R.string.toast_black_list_hint), ShadowToast.getTextOfLatestToast());
        // The refused text stays in the input and nothing reaches the doctor's inbox.
        assertEquals("还在吗", ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());
        assertTrue(new Peer(DOCTOR).inbox().isEmpty());
    }

    // ---- the monitoring / consultation group chat ----

    @Test
    public void j26MonitoringGroupChatRemindsOnceSendsToTheGroupAndOpensItsScreens() throws Exception {
        // Invite and accept set up the doctor-patient relation, which gives the monitoring group
        // that groupOf finds by name.
        String doctorKey = skey("13900000001", "doctor123");
        api("stub/invite", doctorKey, new JSONObject().put("phone", "13800000001"));
        api("api/v1/doctor/acceptInvite", skey("13800000001", "patient123"), new JSONObject().put("doctor_ids", DOCTOR));
        String group = groupOf("医生和");
        Phone.logIn("13800000001", "patient123"); // the chat now knows the new group
        assertTrue(EMChatManager.getInstance().waitForPendingWork(10000));
        // The doctor's group message carries msg.content.monitor 3; the patient's reply is later
        // expected to carry the same attribute.
        new Peer(DOCTOR).send(group, true, "今天血糖怎么样", new JSONObject().put("msg.content.monitor", 3));
        receive();

        // Type 2 opens the group as a monitoring chat; the receive that follows collects anything
        // the server sent while the chat opened.
        ChatActivity chat = openChat(group, 2);
        receive();
        // Group data loads in the background, and the title and reminder checks below need it
        // first.
        Phone.waitFor("the group's data", () -> GroupInfoManager.getInstance().isVisitGroup(group));
        List<String> texts = Phone.texts(chat);
        assertTrue(texts.toString(), texts.contains(chat.getString(R.string.default_msg_remind_case)));
        assertTrue(texts.contains("今天血糖怎么样"));
        assertTrue(texts.toString(), texts.contains("王明医生和老刘"));
        type(chat, "空腹6.1");
        JSONObject got = new Peer(DOCTOR).inbox().get(0);
        assertEquals("GroupChat", got.getString("chat_type"));
        assertEquals(group, got.getString("to"));
        assertEquals(3, got.getJSONObject("attributes").getInt("msg.content.monitor"));

        // The record icon opens the patient's record; the title's right button opens the visit
        // screen, which then loads the group's doctors.
        chat.findViewById(R.id.chat_record_icon).performClick();
        assertEquals(PersonalRecordActivity.class.getName(), started(chat).getComponent().getClassName());
        chat.findViewById(R.id.chat_title).findViewById(R.id.common_title_right).performClick();
        Intent visit = started(chat);
        assertEquals(VisitInfoActivity.class.getName(), visit.getComponent().getClassName());
        Activity doctors = Phone.start(visit);
        Phone.waitFor("the group's doctors", () -> Phone.texts(doctors).contains("王明"));

        // Reopening after finish must not add messages, so the reminder is added only once per
        // group.
        chat.finish();
        int reminders = EMChatManager.getInstance().getConversation(group).getMsgCount();
        openChat(group, 2);
        assertEquals(reminders, EMChatManager.getInstance().getConversation(group).getMsgCount());
    }

    @Test
    public void j26AClosedConsultationCannotBeWritten() throws Exception {
        // Order, pay (30 from the wallet, 0 in cash) and the end stub together give a consultation
        // group that is already closed.
        String patientKey = skey("13800000001", "patient123");
        String order = api("api/v1/order/order", patientKey, new JSONObject().put("doctor_uid", DOCTOR).put("service_id", "101")
                .put("condition_desp", "最近空腹血糖偏高怎么办")).getString("order_id");
        api("api/v1/order/pay", patientKey, new JSONObject().put("order_id", order).put("wallet_amount", 30).put("cash_amount", 0));
        call("POST", "stub/endConsult", new JSONObject().put("order_id", order));
        String group = groupOf("的咨询");
        new Peer(DOCTOR).send(group, true, "咨询已结束", null);
        receive();

        ChatActivity chat = openChat(group, 3);
        // The refusal depends on the group being known as a consultation group, so the test waits
        // for that before typing.
        Phone.waitFor("the group's data", () -> GroupInfoManager.getInstance().isConsultGroup(group));
        type(chat, "还想问一下");
        assertEquals(chat.getString(R.string.toast_consult_has_closed), ShadowToast.getTextOfLatestToast());
        // Nothing may reach the doctor; the toast is the only result of the send.
        assertTrue(new Peer(DOCTOR).inbox().isEmpty());
    }

    // ---- opening what a message holds; the red envelope ----

    @Test
    public void j27WhatTheDoctorSendsOpensItsScreens() throws Exception {
        // The six messages become rows 0 to 5 in send order, and each msg.content.type value gives
        // a different bubble: 3 a profile card, 20 an article, 4 a diet entry, 30 an evaluation;
        // the plain text and the voice follow.
        Peer doctor = new Peer(DOCTOR);
        doctor.send(PATIENT, false, "名片", new JSONObject().put("msg.content.type", 3).put("share.account.id", "10002"));
        doctor.send(PATIENT, false, "文章", new JSONObject().put("msg.content.type", 20).put("message.article.tid", "501")
                .put("message.article.title", "糖尿病饮食的五个要点").put("message.article.url", "http://127.0.0.1/a/501")
                .put("message.article.uid", DOCTOR).put("message.article.name", "王明"));
        doctor.send(PATIENT, false, "饮食", new JSONObject().put("msg.content.type", 4).put("message.diet.meal", "早餐")
                .put("message.diet.word", "燕麦").put("message.diet.img", "http://127.0.0.1/img/x.jpg"));
        doctor.send(PATIENT, false, "评价", new JSONObject().put("msg.content.type", 30).put("message.evaluate.star", 4)
                .put("message.evaluate.doctor.uid", DOCTOR).put("message.evaluate.service.id", "101"));
        doctor.send(PATIENT, false, "看这篇 http://127.0.0.1/page", null);
        String voice = doctor.sendVoice(PATIENT, 3);
        receive();
        ChatActivity chat = openChat(DOCTOR, 0);

        row(chat, 0).findViewById(R.id.chat_item_left_account_card).performClick();
        Intent profile = started(chat);
        assertEquals(AccountInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(10002L, profile.getLongExtra("intent.account.uid", 0));

        row(chat, 1).findViewById(R.id.chat_item_left_share_article).performClick();
        Intent article = started(chat);
        assertEquals(BrowserActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a/501", article.getStringExtra("browser.url"));
        assertEquals("501", article.getStringExtra("browser.article.tid"));

        row(chat, 2).findViewById(R.id.chat_item_left_share_diet).performClick();
        assertEquals(ImageViewActivity.class.getName(), started(chat).getComponent().getClassName());

        row(chat, 3).findViewById(R.id.chat_item_evaluate_layout).performClick();
        Intent consult = started(chat);
        assertEquals(ConsultServiceDespActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals(DOCTOR, consult.getStringExtra("intent.consult.uid"));
        assertEquals("101", consult.getStringExtra("intent.consult.service"));

        TextView link = row(chat, 4).findViewById(R.id.chat_item_left_txt);
        ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
        Intent browser = started(chat);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", browser.getStringExtra("browser.url"));
        // A long press offers copy, and the clipboard receives the whole message text, not only
        // the link.
        link.performLongClick();
        clickInPopup(chat.getString(android.R.string.copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("看这篇 http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Every media source reports a 3000 duration, so playback can start under Robolectric's
        // media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View bubble = row(chat, 5);
        assertEquals("3\"", ((TextView) bubble.findViewById(R.id.chat_item_left_audio_txt)).getText().toString());
        // The unread dot shows before playing; the first click plays and marks the message
        // listened, and the second click stops playback.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.chat_item_left_voice_unread_icon).getVisibility());
        bubble.findViewById(R.id.chat_item_left_audio).performClick();
        assertTrue(VoicePlayer.isPlaying);
        assertTrue(EMChatManager.getInstance().getMessage(voice).isListened());
        bubble.findViewById(R.id.chat_item_left_audio).performClick();
        assertFalse(VoicePlayer.isPlaying);
    }

    @Test
    public void j30ARedEnvelopeTheDoctorSendsIsOpenedOnceAndThenShownAsTaken() throws Exception {
        // The stub sends a red envelope from the doctor to the patient; it arrives as the first
        // row of their chat.
        call("POST", "stub/hongbao", new JSONObject().put("skey", skey("13900000001", "doctor123")).put("to_uid", PATIENT).put("price", 6));
        receive();
        ChatActivity chat = openChat(DOCTOR, 0);
        row(chat, 0).findViewById(R.id.chat_item_left_hongbao).performClick();
        Intent open = started(chat);
        assertEquals(HongBaoActivity.class.getName(), open.getComponent().getClassName());
        Activity envelope = Phone.start(open);
        // The envelope is first shown as available to take; the sender's name must also appear on
        // it.
        Phone.waitFor("the envelope", () -> Phone.texts(envelope).contains(envelope.getString(R.string.get_hongbao_hint_get)));
        assertTrue(Phone.texts(envelope).toString(), Phone.texts(envelope).contains("老刘"));
        clickRow(envelope, envelope.getString(R.string.parts_hongbao_link));
        assertEquals(MyCouponsActivity.class.getName(), started(envelope).getComponent().getClassName());
        // Opening the same intent again must show it as already taken, so it can be opened only
        // once.
        Activity again = Phone.start(open);
        Phone.waitFor("the envelope again", () -> Phone.texts(again).contains(again.getString(R.string.get_hongbao_hint_alread_get)));
        // An id the server does not know leads to the loading view's error state.
        Activity unknown = Phone.start(new Intent(open).putExtra("intent.hongbao.id", "404"));
        View error = unknown.findViewById(R.id.hongbao_loading_view).findViewById(R.id.loading_error);
        Phone.waitFor("the retry view", () -> error.getVisibility() == View.VISIBLE);
    }

    // ---- sharing into a chat; ignoring a user and sharing a profile ----

    @Test
    public void j29IgnoringAUserAndSharingHisProfileIntoAGroup() throws Exception {
        Activity profile = Phone.start(new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class).putExtra("intent.account.uid", 10002L));
        View more = profile.findViewById(R.id.account_info_title_right);
        // The more button appears only after the profile has loaded.
        Phone.waitFor("the profile", () -> more.getVisibility() == View.VISIBLE);
        // While the user is not ignored the menu comes from account_info_setting1: item 0 ignores,
        // item 1 shares.
        String[] menu = profile.getResources().getStringArray(R.array.account_info_setting1);
        more.performClick();
        clickInPopup(menu[0]);
        // Ignoring asks for confirmation before the user is added to the blacklist.
        clickInPopup(profile.getString(R.string.popup_ignore_right));
        Phone.waitFor("the blacklist", () -> profile.getString(R.string.toast_add_black_list_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains("10002"));

        new Peer("10002").send(PATIENT, false, "被忽略的消息", null);
        receive();
        // Messages from an ignored user are not stored, so that conversation stays at 0 messages.
        assertEquals(0, EMChatManager.getInstance().getConversation("10002").getMsgCount());
        more.performClick();
        // Once the user is ignored, the menu comes from account_info_setting2, whose item 0
        // removes them from the blacklist.
        clickInPopup(profile.getResources().getStringArray(R.array.account_info_setting2)[0]);
        Phone.waitFor("the blacklist", () -> profile.getString(R.string.toast_remove_black_list_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains("10002"));

        more.performClick();
        clickInPopup(menu[1]);
        // Sharing opens the share picker; picking a group and confirming leads into that group's
        // chat, which sends the card.
        Intent share = started(profile);
        assertEquals(SelectShareActivity.class.getName(), share.getComponent().getClassName());
        Activity select = Phone.start(share);
        Phone.waitFor("the groups", () -> Phone.texts(select).contains("糖友交流群"));
        clickRow(select, "糖友交流群");
        clickInPopup(select.getString(R.string.send));
        assertTrue(Phone.follow(select) instanceof ChatActivity);
        sent();
        JSONObject got = new Peer(DOCTOR).inbox().get(0);
        // The message goes to that group's id and carries card type 3 and the shared uid.
        assertEquals("900003001", got.getString("to"));
        assertEquals(3, got.getJSONObject("attributes").getInt("msg.content.type"));
        assertEquals("10002", got.getJSONObject("attributes").getString("share.account.id"));
    }

    @Test
    public void j28AnArticleSharedToMyDoctorGoesToHisMonitoringGroupAfterConfirming() throws Exception {
        api("stub/invite", skey("13900000001", "doctor123"), new JSONObject().put("phone", "13800000001"));
        api("api/v1/doctor/acceptInvite", skey("13800000001", "patient123"), new JSONObject().put("doctor_ids", DOCTOR));
        String group = groupOf("医生和");
        // Mode 2 lists the patient's doctors; the extras describe the article and the text to
        // forward.
        Activity select = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SelectShareActivity.class)
                .putExtra("intent.share.mode", 2).putExtra("intent.session.forward", "推荐文章：糖尿病饮食的五个要点")
                .putExtra("browser.url", "http://127.0.0.1/a/501").putExtra("browser.article.title", "糖尿病饮食的五个要点")
                .putExtra("browser.article.tid", "501"));
        Phone.waitFor("my doctors", () -> Phone.texts(select).contains("王明"));
        clickRow(select, "王明");
        // Cancelling the confirmation must neither open a chat nor send anything.
        clickInPopup(select.getString(R.string.cancel));
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals(0, EMChatManager.getInstance().getConversation(group).getMsgCount());

        clickRow(select, "王明");
        clickInPopup(select.getString(R.string.send));
        Intent opened = started(select);
        // Confirming opens the doctor's monitoring group as a type 2 chat; starting that chat
        // sends the article.
        assertEquals(group, opened.getStringExtra("intent.session.id"));
        assertEquals(2, opened.getIntExtra("intent.session.type", 0));
        Phone.start(opened);
        sent();
        JSONObject got = new Peer(DOCTOR).inbox().get(0);
        assertEquals(group, got.getString("to"));
        assertEquals("推荐文章：糖尿病饮食的五个要点", got.getJSONObject("body").getString("text"));
        assertEquals(20, got.getJSONObject("attributes").getInt("msg.content.type"));
        assertEquals("http://127.0.0.1/a/501", got.getJSONObject("attributes").getString("message.article.url"));
        // The forwarded article also carries monitor attribute 3, the same attribute the
        // monitoring group chat puts on the patient's own replies.
        assertEquals(3, got.getJSONObject("attributes").getInt("msg.content.monitor"));
    }

    @Test
    public void j28ASharedReadingGoesToAGroupAndItsBubbleOpensThatDaysReadings() throws Exception {
        // The extras describe one glucose reading; msg type 1 makes the shared message a reading
        // bubble.
        Activity select = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SelectShareActivity.class)
                .putExtra("intent.session.forward", "分享我的血糖:\n空腹 6.1mmol/L").putExtra("intent.msg.type", 1)
                .putExtra("message.finger.blood.id", "r1").putExtra("message.finger.blood.time", 1700000000000L)
                .putExtra("message.finger.blood.uid", PATIENT));
        Phone.waitFor("the groups", () -> Phone.texts(select).contains("糖友交流群"));
        clickRow(select, "糖友交流群");
        clickInPopup(select.getString(R.string.send));
        ChatActivity chat = (ChatActivity) Phone.follow(select);
        sent();
        JSONObject got = new Peer(DOCTOR).inbox().get(0);
        assertEquals("900003001", got.getString("to"));
        assertEquals(1, got.getJSONObject("attributes").getInt("msg.content.type"));

        // The shared message is the last one in the group's conversation, so its row index is the
        // count minus 1.
        View bubble = row(chat, EMChatManager.getInstance().getConversation("900003001").getMsgCount() - 1);
        // The row is measured at an exact width of 720 and an unbounded height, then laid out, so
        // the text view has a size that the touches below can land in.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bubble.layout(0, 0, bubble.getMeasuredWidth(), bubble.getMeasuredHeight());
        View text = bubble.findViewById(R.id.chat_item_right_txt);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and up at (2, 2) on the text view act as a tap inside its top-left corner.
            MotionEvent event = MotionEvent.obtain(0, 0, action, 2, 2, 0);
            text.dispatchTouchEvent(event);
        }
        Intent day = started(chat);
        assertEquals(FingerBloodHistoryDetailActivity.class.getName(), day.getComponent().getClassName());
        // The history screen receives the time and uid taken from the share extras.
        assertEquals(1700000000000L, day.getLongExtra("intent.fb.time", 0));
        assertEquals(PATIENT, day.getStringExtra("intent.fb.uid"));
    }

    // ---- feedback to customer service ----

    @Test
    public void j31FeedbackOpensTheCustomerServiceChatAndReachesIt() throws Exception {
        Activity setting = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The feedback button leads straight to the customer-service chat, whose uid 1000002 is
        // checked through its inbox.
        setting.findViewById(R.id.setting_feedback_btn).performClick();
        ChatActivity chat = (ChatActivity) Phone.follow(setting);
        type(chat, "应用很好用");
        assertEquals("应用很好用", new Peer("1000002").inbox().get(0).getJSONObject("body").getString("text"));
    }
}
