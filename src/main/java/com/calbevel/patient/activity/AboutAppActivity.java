/*
 * Shows the about screen: it inflates the layout, sets the title bar's left and center text from
 * string resources, writes the version name from UpgradeHelper into a text view, and makes the
 * terms text clickable. The click listener for that text is built in the constructor, so it
 * already exists when onCreate attaches it.
 */
package com.calbevel.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.helper.UpgradeHelper;
import com.calbevel.widget.CommonBackTitle;

public class AboutAppActivity extends AppActivity {
    private View.OnClickListener termsClickListener;
    TextView termsView;
    TextView versionView;

    public AboutAppActivity() {
        super();
        // Built here rather than in onCreate, so the field is set before initVersionAndTerms hands
        // it to the terms view.
        this.termsClickListener = new AboutAppClickListener(this);
    }

    /**
     * Must run after setContentView, because findViewById only finds views of the inflated layout
     * and would return null before it.
     */
    private void initVersionAndTerms() {
        String versionName = UpgradeHelper.getInstance().getVersionName();
        this.versionView = (TextView) this.findViewById(R.id.txt_about_version);
        this.versionView.setText(versionName);
        this.termsView = (TextView) this.findViewById(R.id.txt_terms_privacy);
        this.termsView.setClickable(true);
        this.termsView.setOnClickListener(this.termsClickListener);
    }

    private void initTitleBar() {
        CommonBackTitle title = (CommonBackTitle) this.findViewById(R.id.about_app_title);
        title.setLeftText(R.string.setting);
        title.setCenterText(R.string.about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is in place before the base class's
        // creation step runs.
        this.title = "AboutAppActivity";
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about_app);
        this.initTitleBar();
        this.initVersionAndTerms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
