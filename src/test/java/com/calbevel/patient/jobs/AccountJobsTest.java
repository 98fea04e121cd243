package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.*;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.widget.util.CodeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.calbevel.patient.jobs.AccountSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First launch and the console, start-up with a session, log-in with the picture code. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void fresh() {
        freshProcess();
    }

    /** The guide's last page offers log-in and register; register marks the version seen. */
    @Test
    public void firstLaunchGuideRegistersAndIsNotShownAgain() {
        assertTrue(Phone.launchApp() instanceof WelcomeActivity); // left without a button: the guide again
        Activity welcome = Phone.launchApp();
        assertTrue(welcome instanceof WelcomeActivity);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        Phone.settle();
        ViewGroup buttons = pager.findViewById(R.id.welcome_btn_layout);
        assertTrue(Phone.texts(welcome).containsAll(Arrays.asList(str(R.string.login), str(R.string.regist))));
        buttons.getChildAt(1).performClick();
        assertEquals(RegisterActivity.class, Phone.follow(welcome).getClass());
        // next launch: no guide, the splash sends a never-logged-in user to registration
        Activity splash = Phone.follow(Phone.launchApp());
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(RegisterActivity.class, next(splash, "splash to go on").getClass());
    }

    /** A launch with a stored session fetches the console; a later one keeps the medicine list it holds. */
    @Test
    public void launchWithASessionStoresTheConsole() {
        Phone.logIn("13800000001", "patient123");
        android.content.SharedPreferences shared = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SMT_PREFERENCES", Context.MODE_PRIVATE);
        shared.edit().clear().apply();
        Phone.launchApp();
        Phone.waitFor("the console", () -> shared.contains("preferences_title"));
        assertEquals(Arrays.asList("主任医师", "副主任医师", "主治医师", "住院医师"),
                Arrays.asList(PreferencesManager.getInstance().getTitles()));
        assertEquals("外科", PreferencesManager.getInstance().getDepartments()[1].primary_department);
        assertTrue(PreferencesManager.getInstance().getCouponReadmeUrl().startsWith("http://127.0.0.1"));
        assertFalse(PreferencesManager.getInstance().getMedicineContent().isEmpty());
        // the next launch sends the stored checksum: the stored medicine list stays
        shared.edit().remove("preferences_title").apply();
        Phone.launchApp();
        Phone.waitFor("the console again", () -> shared.contains("preferences_title"));
        assertFalse(PreferencesManager.getInstance().getMedicineContent().isEmpty());
    }

    /** A session resumes through the splash into the screen a notice names. */
    @Test
    public void splashOpensTheTargetOfANotice() {
        Phone.logIn("13800000001", "patient123");
        Activity splash = Phone.start(intent(SplashActivity.class).putExtra("INTENT_TARGET", MyAccountActivity.class.getName()));
        Activity target = next(splash, "splash to go on");
        assertEquals(MyAccountActivity.class, target.getClass());
        assertTrue(splash.isFinishing());
    }

    /** Without a session, a user who once logged in is sent to log in, not to register. */
    @Test
    public void splashWithoutSessionGoesToLogin() {
        Phone.logIn("13800000001", "patient123");
        AccountManager.getInstance().logoutLocally();
        Activity splash = Phone.start(intent(SplashActivity.class));
        assertEquals(LoginActivity.class, next(splash, "splash to go on").getClass());
    }

    /** Three wrong passwords, then the picture code (a wrong one is refused), then Home. */
    @Test
    public void loginAfterThreeFailuresNeedsThePictureCode() {
        Activity login = Phone.start(intent(LoginActivity.class));
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_user_name, "13800000001");
        type(login, R.id.login_pwd, "wrong1");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        for (int i = 0; i < 3; i++) {
            click(login, R.id.login_btn);
            Phone.waitFor("the failure", () -> popupTexts(login, "statusPicker").contains(str(R.string.login_fail)));
            ((com.calbevel.widget.dialog.StatusPicker) field(login, "statusPicker")).dismiss();
            Phone.settle();
        }
        type(login, R.id.login_pwd, "patient123");
        click(login, R.id.login_btn);
        ShadowActivity.IntentForResult bpCall = nextForResult(login, "the picture code");
        Activity bp = Phone.start(bpCall.intent);
        assertEquals(BPActivity.class, bp.getClass());
        type(bp, R.id.bp_input, "0000");
        clickText(bp, str(R.string.done));
        assertTrue(popupTexts(bp, "errorDialog").contains(str(R.string.login_wrong_verify_code)));
        assertFalse(bp.isFinishing());
        type(bp, R.id.bp_input, CodeManager.getInstance().getCode().toUpperCase());
        clickText(bp, str(R.string.done));
        assertTrue(bp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bp).getResultCode());
        shadowOf(login).receiveResult(bpCall.intent, Activity.RESULT_OK, null);
        Activity home = next(login, "Home");
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("老刘", AccountManager.getInstance().getAccountInfo().nick_name);
    }
}
