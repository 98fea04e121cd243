package com.calbevel.patient;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.calbevel.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the stand-in server, then the app from its launcher as a phone
 * would run it, printing what each screen shows. On a first launch the guide's pages are swiped
 * through and its log-in button pressed, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        StandInServer server = Phone.freshServer();
        System.out.println("stand-in server at " + server.baseUrl());
        Activity screen = Phone.launchApp();
        show(screen);
        ViewPager guide = screen.findViewById(R.id.welcome_viewpager);
        if (guide != null) {
            for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                guide.setCurrentItem(page);
                Phone.settle();
                System.out.println("  guide page " + (page + 1));
            }
            ((ViewGroup) guide.findViewById(R.id.welcome_btn_layout)).getChildAt(0).performClick();
        }
        for (Activity next = Phone.follow(screen); next != null; next = Phone.follow(next)) {
            show(next);
        }
    }

    private static void show(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": " + Phone.texts(screen));
    }
}
