/*
 * Drives the consult tab end to end under Robolectric. Each test sets up server state through the
 * HomeJobsSupport helpers, logs the patient in with Phone.logIn, then taps through screens that
 * Phone.follow picks up as they start, and checks both what is shown and what the server stored.
 * The inherited @Before gives every test a fresh server, and the inherited @After logout keeps the
 * chat singletons from carrying one test's state into the next. Within a test, order matters: the
 * consultation is booked before login, and a chat poll must run before GroupInfoManager knows the
 * consultation's group.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.activity.HomeActivity;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the consult tab: current consultations, the history and rating the doctor. */
@RunWith(RobolectricTestRunner.class)
public class HomeConsultJobsTest extends HomeJobsSupport {
    // ---- current consultations ----

    @Test
    public void currentConsultationIsListedAndOpensItsChat() {
        // paidConsult answers {order id, chat group id}; index 1, the group id, is what the row's
        // chat intent is checked against below.
        String[] consult = paidConsult();
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        ListView list = home.findViewById(R.id.fragment_consult_list);
        // rows counts adapter items minus header and footer views, so this waits for exactly one
        // data row.
        Phone.waitFor("the consultation row", () -> rows(list) == 1);
        assertTrue(Phone.texts(home).containsAll(java.util.Arrays.asList("王明的咨询", "市第一人民医院 内分泌科", "最近空腹血糖偏高怎么办")));
        // chatPoll lets the client fetch the doctor's greeting in the group; the row is clicked
        // only after GroupInfoManager marks that group as an active consultation, and await gives
        // waitFor up to three tries.
        chatPoll();
        await("the consultation's group", () -> com.calbevel.patient.chat.GroupInfoManager.getInstance().isConsultActive(consult[1]));
        clickRow(list, 0);
        Activity chat = Phone.follow(home);
        assertEquals(ChatActivity.class, chat.getClass());
        // The chat opens on the consultation's group id, not on the doctor's uid.
        assertEquals(consult[1], chat.getIntent().getStringExtra("intent.session.id"));
        assertEquals(3, chat.getIntent().getIntExtra("intent.session.type", -1));
    }

    /**
     * Nothing is booked here, so the list stays empty and its empty view must become visible.
     */
    @Test
    public void withoutConsultationsTheEmptyViewLeadsToTheDoctorsAndTheHistory() {
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        View empty = home.findViewById(R.id.fragment_consult_empty_view);
        Phone.waitFor("the empty view", empty::isShown);
        // clickShown walks the view tree for a visible view with the id, because a list header and
        // the empty view can share ids and findViewById could return the hidden one.
        clickShown(home, R.id.consult_list_header_history);
        assertEquals(com.calbevel.patient.activity.ConsultHistoryActivity.class, Phone.follow(home).getClass());
        // The empty view's button starts no activity; it switches the home screen to a visible
        // DoctorListFragment.
        home.findViewById(R.id.consult_empty_btn).performClick();
        Phone.settle();
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.calbevel.patient.fragment.DoctorListFragment && f.isVisible()));
    }

    // ---- consultation history and rating the doctor ----

    @Test
    public void endedConsultationIsInTheHistoryAndTheDoctorIsRated() {
        String[] consult = paidConsult();
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        chatPoll();
        // The stub endpoint ends the consultation on the server by its order id, which moves it
        // into the history.
        post("stub/endConsult", "{\"order_id\":\"" + consult[0] + "\"}");
        clickShown(home, R.id.consult_list_header_history);
        Activity history = Phone.follow(home);
        ListView list = history.findViewById(R.id.base_list_view);
        Phone.waitFor("the history row", () -> rows(list) == 1);
        // The row's status reads as not yet rated here; after rating, the same row must show the
        // rated label.
        assertTrue(Phone.texts(history).containsAll(java.util.Arrays.asList("王明", "最近空腹血糖偏高怎么办", "待评价")));
        clickRow(list, 0);
        Activity visit = Phone.follow(history);
        assertEquals(com.calbevel.patient.activity.VisitHistoryChatActivity.class, visit.getClass());
        assertTrue(Phone.texts(visit).contains("您好，请描述一下血糖情况"));
        // Rating starts only once GroupInfoManager maps the group id back to this consultation's
        // order id.
        await("the consultation's details", () -> consult[0].equals(com.calbevel.patient.chat.GroupInfoManager.getInstance().getConsultOrderId(consult[1])));
        // Tapping the fourth star opens the rating screen with 4 as its starting count; the test
        // then picks 5, so the server must store the later choice.
        visit.findViewById(R.id.evaluate_star_4).performClick();
        Activity eval = Phone.follow(visit);
        assertEquals(4, eval.getIntent().getIntExtra("intent.evaluate.star", 0));
        eval.findViewById(R.id.evaluate_star_5).performClick();
        android.view.ViewGroup tags = eval.findViewById(R.id.evaluate_flow_layout);
        // The text of tag child 1 is remembered, to compare with the first tag the server stores.
        String tag = ((android.widget.TextView) tags.getChildAt(1)).getText().toString();
        tags.getChildAt(1).performClick();
        // Anonymous rating is why the stored nick_name is expected to be empty.
        eval.findViewById(R.id.evaluate_anonymous).performClick();
        ((android.widget.EditText) eval.findViewById(R.id.evaluate_edit)).setText("讲得很清楚");
        clickText(eval, eval.getString(R.string.save));
        Phone.waitFor("the rating to be saved", eval::isFinishing);
        // The comments are read back for doctor 10001, with a skey from a new login.
        JsonObject comment = get("api/v1/consult/getConsultComments?skey=" + skey(PATIENT, "patient123") + "&to_uid=10001")
                .getAsJsonArray("comment_list").get(0).getAsJsonObject();
        assertEquals("讲得很清楚", comment.get("message").getAsString());
        assertEquals("5", comment.get("star").getAsString());
        assertEquals("", comment.get("nick_name").getAsString());
        assertEquals(tag, comment.getAsJsonArray("tag_list").get(0).getAsJsonObject().get("tag_desp").getAsString());
        // the rating goes back to the consultation's chat, then to the history
        shadowOf(visit).receiveResult(shadowOf(visit).getNextStartedActivityForResult().intent, shadowOf(eval).getResultCode(), shadowOf(eval).getResultIntent());
        // The rating screen's result is handed to the history chat by hand, since Robolectric does
        // not deliver results itself; pending chat work must then drain, because the rating goes
        // on to the doctor as a chat message attribute.
        EMChatManager.getInstance().waitForPendingWork(5000);
        Phone.settle();
        assertTrue(!visit.findViewById(R.id.consult_evaluate_layout).isShown());
        // Polling from 0 returns the doctor's whole inbox, in which the star count travels as a
        // message attribute.
        String doctorsInbox = get("chat/poll?after=0&token=" + chatToken("10001")).toString();
        assertTrue(doctorsInbox, doctorsInbox.contains("\"message.evaluate.star\":5"));
        visit.onBackPressed();
        // Going back hands the visit chat's result to the history list by hand as well, after
        // which the row shows the rated label.
        shadowOf(history).receiveResult(shadowOf(history).getNextStartedActivityForResult().intent, shadowOf(visit).getResultCode(), shadowOf(visit).getResultIntent());
        Phone.settle();
        assertTrue(Phone.texts(history).contains("已评价"));
    }

    @Test
    public void aRatingTheServerRefusesShowsLoadFail() {
        // No order 999 is booked on this fresh server, and saving against it is expected to be
        // refused.
        Phone.logIn(PATIENT, "patient123");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.calbevel.patient.activity.EvaluateActivity.class).putExtra("intent.order.id", "999").putExtra("intent.doctor.id", "10001");
        Activity eval = Phone.start(intent);
        clickText(eval, eval.getString(R.string.save));
        // The failure shows in a popup window, not a toast, so popupTexts reads the windows added
        // over the activity.
        Phone.waitFor("the failure popup", () -> popupTexts(eval).contains(eval.getString(R.string.load_fail)));
        assertTrue(!eval.isFinishing());
    }
}
