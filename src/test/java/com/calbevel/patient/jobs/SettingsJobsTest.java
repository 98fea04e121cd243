/*
 * Robolectric tests that drive the settings screen and the app's other entry points, then check
 * which activity comes up next, the account state, the kept preferences or the loaded URL. Most
 * tests reach the screen under test by clicking through the app and reading the next started
 * activity from the starting activity's shadow. The static helpers find views by text or by type,
 * and they fake a lost session. sessionForgotten must run before forcedOutOf, because the forced
 * log-out only happens once the server no longer knows the logged-in session.
 */
package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.AboutAppActivity;
import com.calbevel.patient.activity.BrowserActivity;
import com.calbevel.patient.activity.LoginActivity;
import com.calbevel.patient.activity.LogoutHintActivity;
import com.calbevel.patient.activity.MyAccountActivity;
import com.calbevel.patient.activity.MyCouponsActivity;
import com.calbevel.patient.activity.QCodeCaptureActivity;
import com.calbevel.patient.activity.ServiceOrdersActivity;
import com.calbevel.patient.activity.SettingActivity;
import com.calbevel.patient.activity.SplashActivity;
import com.calbevel.patient.activity.WelcomeActivity;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.widget.PreferenceSwitchButton;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out (and the forced log-out), notification switches, update check, about, entry points. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Runs before every test. sessionForgotten calls the same method again after logging in, so
     * that the server stops knowing the session.
     */
    @Before
    public void server() {
        Phone.freshServer();
    }

    /**
     * Opens the setting screen through the Me page's setting entry. It fails the test at once if
     * another activity comes up, so later clicks never land on the wrong screen.
     */
    static Activity settings() {
        Activity setting = InviteJobsTest.fromMePage(R.id.my_account_hint_setting);
        assertEquals(SettingActivity.class, setting.getClass());
        return setting;
    }

    /** The view showing the text (the layouts' buttons without an id). */
    static View buttonWithText(View root, String text) {
        // A depth-first, pre-order search: root itself is checked first, then each child in order,
        // and the first exact match wins. For example, in a layout holding TextViews "A" and "B",
        // a search for "B" skips the layout, rejects "A" and returns "B". A Button is a TextView,
        // so buttons match too.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // gives null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // No match gives null, and a later performClick on it then fails the test with a
        // NullPointerException.
        return null;
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensLogIn() {
        Activity setting = settings();
        // The log-out button has no id, so it is found by its label.
        buttonWithText(setting.getWindow().getDecorView(), setting.getString(R.string.popup_logtou_right)).performClick();
        PopupWindow confirm = InviteJobsTest.popup();
        // The confirmation popup must be showing before its confirm button is clicked.
        assertTrue(confirm.isShowing());
        confirm.getContentView().findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity leaves the intent in place, so Phone.follow can still read it
        // after the wait.
        Phone.waitFor("the log-in screen", () -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class, Phone.follow(setting).getClass());
        assertFalse(AccountManager.getInstance().isLogin());
        // A uid of 0 goes with the logged-out state asserted just above.
        assertEquals(0, AccountManager.getInstance().getUid());
    }

    /** The server forgets every session after logging in, so the app's skey is unknown (103). */
    static void sessionForgotten() {
        Phone.launchApp();
        Phone.logIn("13800000001", "patient123");
        Phone.freshServer();
    }

    /**
     * The given screen is started directly. The test then waits until it starts another activity,
     * which must be LogoutHintActivity, with the account no longer logged in. Call
     * sessionForgotten first, or no forced log-out follows.
     */
    static Activity forcedOutOf(Class<? extends Activity> screen) {
        Activity a = Phone.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        Phone.waitFor("the forced log-out", () -> shadowOf(a).peekNextStartedActivity() != null);
        Activity hint = Phone.follow(a);
        assertEquals(LogoutHintActivity.class, hint.getClass());
        assertFalse(AccountManager.getInstance().isLogin());
        return hint;
    }

    @Test
    public void anUnknownSessionForcesALogOut() {
        sessionForgotten();
        Activity hint = forcedOutOf(MyAccountActivity.class);
        // The hint screen must show the log-out hint text before its re-login button, found by
        // label, is used.
        assertTrue(Phone.texts(hint).contains(hint.getString(R.string.logout_hint_txt)));
        buttonWithText(hint.getWindow().getDecorView(), hint.getString(R.string.relogin)).performClick();
        assertEquals(LoginActivity.class, Phone.follow(hint).getClass());
    }

    @Test
    public void anUnknownSessionForcesALogOutOnTheOtherRequestStackToo() {
        sessionForgotten();
        // This test repeats only the forced log-out, from ServiceOrdersActivity; the hint's texts
        // and buttons are not checked here.
        forcedOutOf(ServiceOrdersActivity.class);
    }

    @Test
    public void theNotificationSwitchesAreKept() {
        Activity me = InviteJobsTest.mePage();
        me.findViewById(R.id.my_account_hint_setting).performClick();
        // The screen is built with a controller instead of Phone.start, so the test itself can
        // pause, stop and destroy it later.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, shadowOf(me).getNextStartedActivity()).setup();
        PreferenceSwitchButton group = c.get().findViewById(R.id.setting_group_notification_btn);
        // Both switches start on, so one click turns the group switch off.
        assertTrue(group.isOn());
        assertTrue(((PreferenceSwitchButton) c.get().findViewById(R.id.setting_follower_notification_btn)).isOn());
        group.performClick();
        c.pause().stop().destroy(); // the user leaves the screen
        // The group switch is kept under preferences_msg_notification_enable. The follower switch,
        // which was not touched, must stay on.
        assertFalse(PreferencesManager.getInstance().isEnabled("preferences_msg_notification_enable"));
        assertTrue(PreferencesManager.getInstance().isEnabled("preferences_follower_notification_enable"));
        // A new setting screen must read the stored values back: group off, follower still on.
        Activity again = Phone.start(new Intent(me, SettingActivity.class));
        assertFalse(((PreferenceSwitchButton) again.findViewById(R.id.setting_group_notification_btn)).isOn());
        assertTrue(((PreferenceSwitchButton) again.findViewById(R.id.setting_follower_notification_btn)).isOn());
    }

    @Test
    public void checkingForUpdatesByHandSaysThereIsNone() {
        Activity setting = settings();
        View version = setting.findViewById(R.id.setting_version_txt);
        // The shown version text must be exactly "1.0".
        assertEquals("1.0", ((android.widget.TextView) version).getText().toString());
        setting.findViewById(R.id.setting_version).performClick();
        // This is checked straight after the click, while the check is still under way.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_version_loading).getVisibility());
        // Robolectric gives null until some toast has been shown, so this waits for the first
        // toast.
        Phone.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(setting.getString(R.string.toast_no_update), ShadowToast.getTextOfLatestToast());
        // Once the answer is in, the version text is visible again and the loading view is gone.
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_version_loading).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() {
        Activity setting = settings();
        setting.findViewById(R.id.setting_about_btn).performClick();
        Activity about = Phone.follow(setting);
        assertEquals(AboutAppActivity.class, about.getClass());
        // "1.0" only has to be among the about screen's texts, not in a particular view.
        assertTrue(Phone.texts(about).contains("1.0"));
        about.findViewById(R.id.txt_terms_privacy).performClick();
        Activity browser = Phone.follow(about);
        assertEquals(BrowserActivity.class, browser.getClass());
        // The browser's WebView has no id used here, so it is found by type.
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertEquals("http://w2.clinic.example/static/patient_terms_privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The same pre-order search as buttonWithText, but by type: the first WebView found, or null.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void theLauncherOpensTheGuide() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager's launch intent must name WelcomeActivity, so the manifest's
        // launcher entry is tested, not just the activity.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Phone.start(launch);
        // The guide is recognised by its view pager.
        assertNotNull(welcome.findViewById(R.id.welcome_viewpager));
    }

    @Test
    public void splashOpensTheScreenNamedInIntentTarget() {
        Phone.launchApp();
        Phone.logIn("13800000001", "patient123");
        // INTENT_TARGET holds a class name, and the splash screen must hand over to that class.
        Activity splash = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("INTENT_TARGET", MyCouponsActivity.class.getName()));
        Phone.pass(1000);
        Phone.waitFor("splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MyCouponsActivity.class, Phone.follow(splash).getClass());
    }

    @Test
    public void theScanActionOpensTheCouponScanner() {
        // setPackage keeps the resolution to this app's own activities.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scan, 0);
        assertEquals(QCodeCaptureActivity.class.getName(), info.activityInfo.name);
        Phone.launchApp();
        Phone.logIn("13800000001", "patient123");
        // The component is set from the resolved activity, so the started screen is exactly the
        // one the manifest resolved.
        scan.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Activity scanner = Phone.start(scan);
        assertEquals(QCodeCaptureActivity.class, scanner.getClass());
        assertNotNull(scanner.findViewById(R.id.viewfinder_view));
    }

    @Test
    public void thePaymentAliasReachesThePaymentScreenWhichAnswersUnpaid() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent pay = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                .putExtra(PaymentActivity.EXTRA_CHARGE, "{\"paid_url\":\"\"}");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pay, 0);
        // targetActivity is only set for an activity-alias, so this proves the WXPayEntryActivity
        // name is an alias of PaymentActivity.
        assertEquals(PaymentActivity.class.getName(), info.activityInfo.targetActivity);
        // The alias intent is handed straight to PaymentActivity, with a charge whose paid_url is
        // empty.
        ActivityController<PaymentActivity> c = Robolectric.buildActivity(PaymentActivity.class, pay).setup();
        assertTrue(c.get().isFinishing());
        // The screen must finish at once with pay_result "cancel".
        assertEquals("cancel", shadowOf(c.get()).getResultIntent().getStringExtra("pay_result"));
    }
}
