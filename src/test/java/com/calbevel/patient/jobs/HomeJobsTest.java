/*
 * Walks the home screen's other jobs: a pushed notice reached from the title button, the discovery
 * tab's recommended groups and entry points, the article list with following and unfollowing an
 * author, and user search. Each test seeds the server where needed, logs in, then follows every
 * started activity with Phone.follow. It checks the UI, and for follows also the server's follow
 * list, read back through followList. Follow state is checked on the adapter's data item first,
 * then the row is rebuilt to check its label.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the home screen: notices, discovery, articles, searching users. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends HomeJobsSupport {
    // ---- notification messages ----

    @Test
    public void noticesOpenFromTheHomeTitle() {
        // The notice is pushed before login, so the message list can load it on first open.
        post("stub/push", "{\"phone\":\"" + PATIENT + "\",\"message_type\":1,\"content\":\"请记得本周复查血糖\"}");
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        // On the home tab the title's right button opens notices; on the discovery tab the same id
        // opens search, as the tests below show.
        home.findViewById(R.id.home_title).findViewById(R.id.common_title_right).performClick();
        Activity notices = Phone.follow(home);
        assertEquals(com.calbevel.patient.activity.MessageListActivity.class, notices.getClass());
        ListView list = notices.findViewById(R.id.base_list_view);
        Phone.waitFor("the notice", () -> rows(list) == 1);
        assertTrue(Phone.texts(notices).contains("请记得本周复查血糖"));
    }

    // ---- the discovery tab ----

    @Test
    public void discoveryShowsRecommendedGroupsAndItsEntries() {
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        home.findViewById(R.id.home_tab_discover).performClick();
        Phone.settle();
        View first = home.findViewById(R.id.fragment_discovery_recommend_item_1);
        // A non-null tag on the first recommended item is taken as the sign that the groups have
        // loaded.
        Phone.waitFor("recommended groups", () -> first.getTag() != null);
        assertTrue(Phone.texts(home).containsAll(java.util.Arrays.asList("糖友交流群", "王明医生的患者群", "妊娠糖尿病妈妈群")));
        first.performClick();
        Activity group = Phone.follow(home);
        assertEquals(com.calbevel.patient.activity.GroupInfoActivity.class, group.getClass());
        // The extra is read through getExtras and String.valueOf, so the check passes whether 3001
        // was put as a number or a string.
        assertEquals("3001", String.valueOf(group.getIntent().getExtras().get("intent.group.id")));
        // Each entry is tapped on the home screen again, since Phone.follow answers the activity
        // that each tap starts.
        home.findViewById(R.id.fragment_discovery_goup).performClick();
        assertEquals(com.calbevel.patient.activity.RecommendGroupListActivity.class, Phone.follow(home).getClass());
        home.findViewById(R.id.fragment_discovery_article).performClick();
        assertEquals(com.calbevel.patient.activity.RecommendArticleListActivity.class, Phone.follow(home).getClass());
        home.findViewById(R.id.home_title).findViewById(R.id.common_title_right).performClick();
        assertEquals(com.calbevel.patient.activity.SearchActivity.class, Phone.follow(home).getClass());
    }

    // ---- reading articles, following the author ----

    static com.calbevel.patient.net.data.GetRecommendArticleData.RecommendArticleItemData article(ListView list, int i) {
        // Uses the raw adapter position, with no header offset, unlike clickRow.
        return (com.calbevel.patient.net.data.GetRecommendArticleData.RecommendArticleItemData) list.getAdapter().getItem(i);
    }

    @Test
    public void articlesFollowAndUnfollowTheAuthorAndOpenInTheBrowser() {
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        home.findViewById(R.id.home_tab_discover).performClick();
        Phone.settle();
        home.findViewById(R.id.fragment_discovery_article).performClick();
        Activity articles = Phone.follow(home);
        ListView list = articles.findViewById(R.id.base_list_view);
        Phone.waitFor("the articles", () -> rows(list) == 3);
        assertTrue(Phone.texts(articles).containsAll(java.util.Arrays.asList("糖尿病饮食的五个要点", "孕期如何监测血糖", "李芳")));
        // row 1: 李芳's article; follow her
        View row = list.getAdapter().getView(1, null, list);
        // The row is built fresh from the adapter, so its label reflects is_follow at that moment.
        assertEquals(articles.getString(R.string.follow), ((android.widget.TextView) row.findViewById(R.id.article_follow_txt)).getText().toString());
        row.findViewById(R.id.article_follow_btn).performClick();
        // Following is asynchronous: the model item's is_follow turns 1 on success, and the row is
        // then rebuilt to read the new label.
        Phone.waitFor("following", () -> article(list, 1).is_follow == 1);
        row = list.getAdapter().getView(1, null, list);
        assertEquals(articles.getString(R.string.user_info_followed), ((android.widget.TextView) row.findViewById(R.id.article_follow_txt)).getText().toString());
        // followList logs in anew and reads the server's list, which must now hold uid 10002.
        assertTrue(followList().contains("\"uid\":\"10002\""));
        // unfollowing asks first
        row.findViewById(R.id.article_follow_btn).performClick();
        Phone.settle();
        // The confirmation popup names the author, and until it is confirmed the server still
        // lists the follow.
        assertTrue(popupTexts(articles).contains(articles.getString(R.string.popup_unfollow_txt1, "李芳")));
        assertTrue(followList().contains("\"uid\":\"10002\""));
        // The newest window added over the activity is the confirmation popup; its OK button is
        // found by its text.
        View popup = popups(articles).get(popups(articles).size() - 1);
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        popup.findViewsWithText(ok, articles.getString(R.string.popup_unfollow_ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // After confirming, is_follow must fall back to 0 and the server must drop uid 10002.
        Phone.waitFor("unfollowing", () -> article(list, 1).is_follow == 0);
        assertTrue(!followList().contains("\"uid\":\"10002\""));
        // reading
        clickRow(list, 1);
        Activity browser = Phone.follow(articles);
        assertEquals(com.calbevel.patient.activity.BrowserActivity.class, browser.getClass());
        // Tapping the article row opens BrowserActivity, whose last loaded URL must end in the
        // article's page path.
        assertTrue(shadowOf((android.webkit.WebView) browser.findViewById(R.id.browser_view)).getLastLoadedUrl().endsWith("stub/page/article/502"));
    }

    // ---- searching users ----

    @Test
    public void searchFindsADoctorAndOpensTheProfile() {
        HomeActivity home = (HomeActivity) Phone.logIn(PATIENT, "patient123");
        home.findViewById(R.id.home_tab_discover).performClick();
        Phone.settle();
        home.findViewById(R.id.home_title).findViewById(R.id.common_title_right).performClick();
        Activity search = Phone.follow(home);
        android.widget.EditText edit = search.findViewById(R.id.etSearch);
        // A blank keyword must show the hint toast instead of searching.
        edit.setText("  ");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_keyword_hint), ShadowToast.getTextOfLatestToast());
        // A one-character keyword is searched, and exactly one matching user is expected.
        edit.setText("李");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.base_list_view);
        Phone.waitFor("the results", () -> rows(list) == 1);
        assertTrue(Phone.texts(search).contains("李芳"));
        clickRow(list, 0);
        Activity info = Phone.follow(search);
        assertEquals(com.calbevel.patient.activity.AccountInfoActivity.class, info.getClass());
        // The profile is opened by uid, passed as a long extra.
        assertEquals(10002L, info.getIntent().getLongExtra("intent.account.uid", 0));
    }
}
