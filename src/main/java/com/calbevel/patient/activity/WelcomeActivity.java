/*
 * Entry screen that starts the push and analytics services, then either goes straight to
 * SplashActivity or, on the first run for this version, shows a three-page guide. The last guide
 * page shows a single button for a signed-in user and a button row otherwise. onLogin and onRegist
 * record the version as launched and open splash, login or registration before finishing. The page
 * change callbacks are left empty.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.calbevel.base.DialogActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.service.PushService;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends DialogActivity implements OnPageChangeListener {
    /**
     * One guide page is built per drawable, so the page count and the last-page check follow this
     * array's length.
     */
    private static final int[] guideImages = new int[]{R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3};
    private ViewPager viewPager;
    private WelcomePagerAdapter pagerAdapter;
    private List pageViews;
    private PushAgent pushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "WelcomeActivity";
        super.onCreate(savedInstanceState);

        //友盟相关
        pushAgent = PushAgent.getInstance(SMTApplication.getContext());
        // Push setup and the console data request run on every launch, before the first-run check,
        // so they happen even when the guide is skipped.
        pushAgent.onAppStart();
        //友盟开启push功能
        pushAgent.enable();
        //设置push自定义处理服务
        pushAgent.setPushIntentServiceClass(PushService.class);
        //友盟设置分析相关
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.updateOnlineConfig(this);
        PreferencesManager.getInstance().requestConsoleData();
        // Once markVersionLaunched has run for this version, later launches go straight to
        // SplashActivity and finish without setting a layout.
        if (!PreferencesManager.getInstance().isFirstRunForVersion()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_welcome);
            pageViews = new ArrayList();
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < guideImages.length; i++) {
                //引导页面
                View page = LayoutInflater.from(this).inflate(R.layout.welcome_page_layout, null, false);
                ImageView pageIcon = (ImageView) page.findViewById(R.id.welcome_page_img);
                page.setLayoutParams(relLayoutParams);
                pageIcon.setImageResource(guideImages[i]);
                // With three images, i == 2 is the last page and the only one with buttons; login
                // state picks which of them is visible.
                if (i == (guideImages.length - 1)) {
                    AccountManager ma = AccountManager.getInstance();
                    if (ma.isLogin()) {
                        page.findViewById(R.id.welcome_btn).setVisibility(View.VISIBLE);
                    } else {
                        page.findViewById(R.id.welcome_btn_layout).setVisibility(View.VISIBLE);
                    }
                }
                pageViews.add(page);
            }
            viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
            pagerAdapter = new WelcomePagerAdapter(this, pageViews);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Marking the version first means the guide is skipped on the next launch, whichever screen
     * follows.
     */
    public void onLogin(View view) {
        PreferencesManager.getInstance().markVersionLaunched();
        // A signed-in user skips login and goes to SplashActivity.
        if (AccountManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Also marks the version so the guide is skipped next time, then opens registration and
     * finishes.
     */
    public void onRegist(View view) {
        PreferencesManager.getInstance().markVersionLaunched();
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
