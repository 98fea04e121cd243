/*
 * Shows a doctor's profile for an account chosen by uid. The uid comes from the launching intent's
 * "intent.account.uid" extra, and the account is taken from AccountManager's cache. If there is no
 * uid or no cached account, the activity finishes and skips all view setup. Otherwise it fills the
 * avatar, verified badge, name, title, hospital and department, field and resume from the
 * account's doctor_info.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.widget.CommonBackTitle;

public class AccountDetailActivity extends AppActivity {
    private AccountInfo accountInfo;
    private ImageView headerView;
    private TextView nameView;
    private TextView titleView;
    private TextView contactView;
    private TextView fieldView;
    private TextView resumeView;
    private ImageView verifiedView;

    /**
     * Leaves accountInfo null when the extra is missing or the cache has no entry for the uid, and
     * finish() is then called in both cases; finish() does not stop onCreate, which checks the
     * field again itself.
     */
    private void loadAccount() {
        Intent intent = getIntent();
        if (intent.hasExtra("intent.account.uid")) {
            // The 0L default never applies here, since hasExtra has already confirmed the extra is
            // present.
            long uid = intent.getLongExtra("intent.account.uid", 0L);
            this.accountInfo = AccountManager.getInstance().takeCachedAccountInfo(uid);
        }

        if (this.accountInfo == null) {
            this.finish();
        }
    }

    private void initTitleBar() {
        CommonBackTitle title = (CommonBackTitle) this.findViewById(R.id.account_detail_title);
        title.setCenterText(R.string.doc_detail_title);
    }

    /**
     * Needs a non-null accountInfo, which onCreate guarantees by returning early when loadAccount
     * found none.
     */
    private void initDoctorViews() {
        this.headerView = (ImageView) this.findViewById(R.id.account_detail_doc_header);
        // Avatar loading is wrapped so that an exception from the image loader is only printed and
        // the rest of the profile is still filled in.
        try {
            ImageLoader loader = ImageLoader.getInstance();
            loader.displayImage(this.headerView, this.accountInfo.head, AppConfig.avatarLargeSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.verifiedView = (ImageView) this.findViewById(R.id.account_detail_doc_v);
        // Only the value 1 shows the verified badge; 0 or any other value hides it with GONE, so
        // it takes no layout space.
        if (this.accountInfo.doctor_info.is_v == 1) {
            this.verifiedView.setVisibility(View.VISIBLE);
        } else {
            this.verifiedView.setVisibility(View.GONE);
        }

        this.nameView = (TextView) this.findViewById(R.id.account_detail_doc_name);
        this.nameView.setText(this.accountInfo.real_name);
        this.titleView = (TextView) this.findViewById(R.id.account_detail_doc_title);
        this.titleView.setText(this.accountInfo.doctor_info.title);
        this.contactView = (TextView) this.findViewById(R.id.account_detail_doc_contact);
        // Joined with one space, e.g. hospital "City" and department "Cardiology" give "City
        // Cardiology"; a null part appears as the text "null" through Java string concatenation.
        String contactText = this.accountInfo.doctor_info.hospital + " " + this.accountInfo.doctor_info.department;
        this.contactView.setText(contactText);
        this.fieldView = (TextView) this.findViewById(R.id.account_detail_doc_field);
        this.resumeView = (TextView) this.findViewById(R.id.account_detail_doc_resume);
        this.fieldView.setText(this.accountInfo.doctor_info.field);
        this.resumeView.setText(this.accountInfo.doctor_info.resume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.title = "AccountDetailActivity";
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account_detail);
        this.loadAccount();
        // The activity is already finishing when no account was found
        if (this.accountInfo == null) {
            return;
        }
        this.initTitleBar();
        this.initDoctorViews();
    }
}
