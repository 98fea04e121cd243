package com.calbevel.patient;

import android.app.Activity;

import com.calbevel.patient.activity.HomeActivity;
import com.calbevel.patient.activity.LoginActivity;
import com.calbevel.patient.activity.SplashActivity;
import com.calbevel.patient.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        // Each test gets a server with state fresh from its seed, so accounts and sessions don't
        // carry over between tests.
        Phone.freshServer();
    }

    /** A first launch: the guide's pages, then its log-in button. */
    private static Activity throughTheGuide() {
        Activity welcome = Phone.launchApp();
        assertTrue(welcome instanceof WelcomeActivity);
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        // Index 2 is the guide's last page, which holds the button layout; the settle lets the
        // page switch run before that layout is looked up.
        pager.setCurrentItem(2);
        Phone.settle();
        ((android.view.ViewGroup) pager.findViewById(R.id.welcome_btn_layout)).getChildAt(0).performClick();
        return Phone.follow(welcome);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() {
        assertEquals(LoginActivity.class, throughTheGuide().getClass());
    }

    @Test
    public void aStoredSessionGoesThroughSplashToHome() {
        throughTheGuide();
        Phone.logIn("13800000001", "patient123");
        // With the guide passed, the launcher activity is still the guide's, but it goes straight
        // on to the splash screen.
        Activity welcome = Phone.launchApp();
        Activity splash = Phone.follow(welcome);
        assertEquals(SplashActivity.class, splash.getClass());
        Phone.waitFor("splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity home = Phone.follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(Phone.texts(home).contains(home.getString(R.string.home_tab_record)));
    }
}
