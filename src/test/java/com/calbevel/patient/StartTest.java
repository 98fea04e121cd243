package com.calbevel.patient;

import android.app.Activity;

import com.calbevel.patient.activity.LoginActivity;
import com.calbevel.patient.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void server() {
        Phone.freshServer();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheLoginScreen() {
        Activity welcome = Phone.launchApp();
        assertTrue(welcome instanceof WelcomeActivity);
        System.out.println(Phone.texts(welcome));
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        pager.setCurrentItem(2);
        Phone.settle();
        ((android.view.ViewGroup) pager.findViewById(R.id.welcome_btn_layout)).getChildAt(0).performClick();
        Activity login = Phone.follow(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        System.out.println(Phone.texts(login));
    }

    @Test
    public void aStoredSessionGoesThroughSplashToHome() {
        Activity welcome = Phone.launchApp();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        pager.setCurrentItem(2);
        Phone.settle();
        ((android.view.ViewGroup) pager.findViewById(R.id.welcome_btn_layout)).getChildAt(0).performClick();
        Activity login = Phone.follow(welcome);
        ((android.widget.EditText) login.findViewById(R.id.login_user_name)).setText("13800000001");
        ((android.widget.EditText) login.findViewById(R.id.login_pwd)).setText("patient123");
        login.findViewById(R.id.login_btn).performClick();
        Phone.waitFor("home", () -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Activity home = Phone.follow(login);
        System.out.println(home.getClass() + " " + Phone.texts(home));
        Activity again = Phone.launchApp();
        System.out.println(again.getClass());
        Activity splash = Phone.follow(again);
        System.out.println(splash.getClass());
        Phone.waitFor("splash", () -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity home2 = Phone.follow(splash);
        System.out.println(home2.getClass() + " " + Phone.texts(home2));
    }
}
