/*
 * Builds the signed-in patient's record page. onCreate starts one combined records request for the
 * user's own uid and finds the title, loading view and list. handleMessage then reacts to message
 * 1 by building the whole list from the recordMix and account fields, or to message 2 by showing
 * the loading failure. The list holds, in order, a profile card, a case-image strip and a medicine
 * placeholder as headers, the medicine solutions as adapter rows, and medicine-history, latest
 * finger-blood and other-record entries as footers. Click handling is delegated to listener
 * objects that receive this activity.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.patient.data.PatientCondition;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.GetMedicalCaseRecordListData;
import com.calbevel.patient.net.data.GetMedicalRecordMixData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonArrowBtn;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.FingerBloodRecordView;
import com.calbevel.widget.HintArrowBtn;
import com.calbevel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecordActivity extends PatientBaseActivity {
    /**
     * Holds the request returned by requestRecords.
     */
    BaseRequest request = null;
    AccountInfo account;
    View caseView;
    private View caseEmptyView;
    private View medicineEmptyView;
    View medicineHistoryView;
    HintArrowBtn dietRecordBtn;
    HintArrowBtn bloodPressureRecordBtn;
    /**
     * Read by addHeaderViews for cases, medicine solutions and blood pressure, so it must be set
     * before message 1 is handled.
     */
    GetMedicalRecordMixData.MedicalRecordMix recordMix;
    private ListView listView;
    private LoadingView loadingView;
    private MedicineSolutionAdapter medicineAdapter;
    /**
     * Millisecond time of the first record from getNonDefaultRecords, set in addHeaderViews; stays
     * 0 when there are no such records.
     */
    long fingerBloodTime;

    /**
     * One instance serves both the finger-blood chart and its title button.
     */
    View.OnClickListener fingerBloodClickListener = new PersonalRecordHistoryClickListener(this);

    /**
     * Shared by the case view, the medicine-history footer and both record buttons, so this one
     * listener must tell its sources apart by view.
     */
    private View.OnClickListener clickListener = new PersonalRecordNavClickListener(this);

    private void requestRecords() {
        GetMedicalRecordMixData data = new GetMedicalRecordMixData();
        // The uid is sent as a string, so the request asks for the signed-in user's own records.
        data.to_uid = String.valueOf(AccountManager.getInstance().getUid());
        request = ApiClient.getInstance().getMedicalRecordMix(data, new PersonalRecordResponseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageName = "PersonalRecordActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_record);
        account = AccountManager.getInstance().getAccountInfo();
        // The request starts before the title and list views are looked up.
        requestRecords();
        initTitle();
        initListView();
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 builds the page from the loaded data and code 2 switches the loading view to its
        // failure state; other codes are ignored.
        switch (msg.what) {
            // records loaded
            case 1:
                addHeaderViews();
                break;
            // loading failed
            case 2:
                if (loadingView != null) {
                    loadingView.showFailure();
                }
                break;
        }
    }

    private void initTitle() {
        CommonBackTitle title = (CommonBackTitle) findViewById(R.id.personal_record_title);
        title.setLeftText(R.string.back);
        title.setCenterText(R.string.record_case);
    }

    private void initListView() {
        loadingView = (LoadingView) findViewById(R.id.record_loading_view);
        // The retry listener is given the activity so a failed load can be started again from the
        // loading view.
        loadingView.setRetryListener(new PersonalRecordRetryClickListener(PersonalRecordActivity.this));
        listView = (ListView) findViewById(R.id.personal_record_list);
    }

    /**
     * Every header and footer is added here before setAdapter at the end, which ListView needs on
     * older Android releases. The method dereferences account.patient_info,
     * recordMix.medicine_solution.record_list and recordMix.blood_pressure.record_list without
     * null checks, so all of them must be present.
     */
    private void addHeaderViews() {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.personal_record_header_view, null);
        layout.setOnClickListener(new PersonalRecordAccountClickListener(this));
        ImageView headImage = (ImageView) layout.findViewById(R.id.personal_record_head);
        // An exception from loading the avatar is printed and swallowed so the rest of the profile
        // card is still filled in.
        try {
            ImageLoader.getInstance().displayImage(headImage, account.head, AppConfig.avatarLargeSize);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView)layout.findViewById(R.id.personal_record_name)).setText(getString(R.string.personal_record_name,
                account.nick_name, account.real_name));
        // An empty real name is shown as the "none" string inside the same format.
        if (Util.isEmpty(account.real_name)) {
            ((TextView) layout.findViewById(R.id.personal_record_realname)).setText(getString(
                    R.string.personal_record_real_name, getString(R.string.none)));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_realname)).setText(getString(
                    R.string.personal_record_real_name, account.real_name));
        }
        // Ages below 0 and the exact value 1000 both show the no-age text; for example -1 and 1000
        // give that text, while 35 is formatted as the age.
        if (account.patient_info.age < 0 || account.patient_info.age == 1000) {
            ((TextView) layout.findViewById(R.id.personal_record_age)).setText(getString(R.string.personal_record_age_none));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_age)).setText(getString(R.string.personal_record_age, account.patient_info.age));
        }
        // A weight of 0 is treated as not entered and shows the no-weight text.
        if (account.patient_info.body_weight == 0) {
            ((TextView) layout.findViewById(R.id.personal_record_weight)).setText(getString(R.string.personal_record_weight_none));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_weight)).setText(getString(
                    R.string.personal_record_weight, account.patient_info.body_weight));
        }
        // A null or empty type name falls back to the "none" string.
        String type= PatientCondition.getPatientNameString(account.patient_info.patient_type);
        if (type != null && type.length() > 0) {
            ((TextView) layout.findViewById(R.id.personal_record_type)).setText(getString(R.string.personal_record_type, type));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_type)).setText(getString(R.string.personal_record_type, getString(R.string.none)));
        }
        int sex  = account.patient_info.sex;
        // Sex 0 shows "none", 1 male and 2 female; any other value leaves the text view as the
        // layout defines it.
        if (sex == 0) {
            ((TextView) layout.findViewById(R.id.personal_record_sex)).setText(getString(
                    R.string.personal_record_sex, getString(R.string.none)));
        } else if (sex == 1) {
            ((TextView) layout.findViewById(R.id.personal_record_sex)).setText(getString(
                    R.string.personal_record_sex, getString(R.string.male)));
        } else if (sex == 2) {
            ((TextView) layout.findViewById(R.id.personal_record_sex)).setText(getString(
                    R.string.personal_record_sex, getString(R.string.female)));
        }

        // A height of 0 is treated as not entered, like weight.
        if (account.patient_info.body_height == 0) {
            ((TextView) layout.findViewById(R.id.personal_record_height)).setText(getString(R.string.personal_record_height_none));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_height)).setText(getString(
                    R.string.personal_record_height, account.patient_info.body_height));
        }
        // BMI is a string here, so emptiness rather than zero decides the fallback.
        if (Util.isEmpty(account.patient_info.bmi)) {
            ((TextView) layout.findViewById(R.id.personal_record_bmi)).setText(getString(R.string.personal_record_bmi,
                    getString(R.string.none)));
        } else {
            ((TextView) layout.findViewById(R.id.personal_record_bmi)).setText(getString(R.string.personal_record_bmi,
                    account.patient_info.bmi));
        }
        listView.addHeaderView(layout);

        View caseCommonView = View.inflate(this, R.layout.personal_record_header_case_view, null);
        caseEmptyView = caseCommonView.findViewById(R.id.personal_record_header_case_empty_view);
        caseView = caseCommonView.findViewById(R.id.personal_record_case_view);
        caseView.setOnClickListener(clickListener);
        ImageView image1 = (ImageView) caseCommonView.findViewById(R.id.record_case1);
        ImageView image2 = (ImageView) caseCommonView.findViewById(R.id.record_case2);
        ImageView image3 = (ImageView) caseCommonView.findViewById(R.id.record_case3);
        // All three thumbnails start invisible and each one becomes visible only when a URL is
        // loaded into it, so unused slots stay hidden.
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);
        listView.addHeaderView(caseCommonView);
        // A null or empty case list hides the whole case view; otherwise only the empty hint is
        // hidden.
        if(recordMix.record_list != null && recordMix.record_list.length > 0) {
            caseEmptyView.setVisibility(View.GONE);
            // show at most three case images
            int index = 0;
            // Slots are filled with URLs in list order across records, skipping records without
            // regular URLs. For example, record A with two URLs and record B with three fill
            // image1 and image2 from A, then image3 from B's first URL; index reaches 3 and the
            // outer loop stops.
            for(GetMedicalCaseRecordListData.MedicalCaseRecordListDataItem item : recordMix.record_list) {
                if (item.regular == null || item.regular.record_url == null || item.regular.record_url.length == 0) {
                    continue;
                }
                for (String url : item.regular.record_url) {
                    // index is incremented only after displayImage returns, so a URL that throws
                    // leaves its slot free for the next URL.
                    try {
                        if (index == 0) {
                            ImageLoader.getInstance().displayImage(image1, url,
                                    AppConfig.avatarLargeSize, R.drawable.shape_default_img_200, false);
                            image1.setVisibility(View.VISIBLE);
                            index++;
                        } else if (index == 1) {
                            ImageLoader.getInstance().displayImage(image2, url,
                                    AppConfig.avatarLargeSize, R.drawable.shape_default_img_200, false);
                            image2.setVisibility(View.VISIBLE);
                            index++;
                        } else if (index == 2) {
                            ImageLoader.getInstance().displayImage(image3, url,
                                    AppConfig.avatarLargeSize, R.drawable.shape_default_img_200, false);
                            image3.setVisibility(View.VISIBLE);
                            index++;
                        } else {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
                // Stops scanning further records once all three slots are filled.
                if (index == 3) {
                    break;
                }
            }
        }
        else {
            caseView.setVisibility(View.GONE);
        }

        medicineAdapter= new MedicineSolutionAdapter(this, this);
        // The medicine solutions become the adapter rows that sit between the headers and the
        // footers.
        medicineAdapter.setArray(recordMix.medicine_solution.record_list);

        View medicineCommonView = View.inflate(this, R.layout.personal_record_header_no_medicine_solution_view, null);
        medicineEmptyView = medicineCommonView.findViewById(R.id.personal_record_header_case_empty_view);
        listView.addHeaderView(medicineCommonView);

        // The placeholder is visible only when there are zero medicine solutions.
        if (recordMix.medicine_solution.record_list.length > 0) {
            medicineEmptyView.setVisibility(View.GONE);
        } else {
            medicineEmptyView.setVisibility(View.VISIBLE);
        }

        medicineHistoryView = View.inflate(this, R.layout.personal_record_header_medicine_history, null);
        // Footers appear in the order they are added: medicine history, then finger blood (if
        // any), then the other-records block.
        listView.addFooterView(medicineHistoryView);
        medicineHistoryView.setOnClickListener(clickListener);

        List<FingerBloodRecords> records = FingerBloodRecordManager.getInstance().getNonDefaultRecords();
        // The finger-blood footer is added only when at least one non-default record exists, and
        // it shows element 0.
        if (records.size() > 0) {
            View fingerBloodView = View.inflate(this, R.layout.personal_record_header_finger_blood_view, null);
            FingerBloodRecords record = records.get(0);
            fingerBloodTime = record.getDate().getTime();
            // All readings of that one record are copied into a new list for the chart.
            ArrayList infos = new ArrayList(record.getAllRecords());
            FingerBloodRecordView view = (FingerBloodRecordView)
                    fingerBloodView.findViewById(R.id.personal_record_finger_blood_view);
            view.setData(infos);
            view.setOnClickListener(fingerBloodClickListener);
            CommonArrowBtn fingerBloodTitle = (CommonArrowBtn)
                    fingerBloodView.findViewById(R.id.personal_record_finger_blood_title);
            // The title shows the record's date in the pattern taken from the format string
            // resource.
            fingerBloodTitle.setText(DateFormat.format(getResources().getString(R.string.record_finger_time_format_history),
                    records.get(0).getDate()));
            fingerBloodTitle.setOnClickListener(fingerBloodClickListener);
            listView.addFooterView(fingerBloodView);
        }

        View otherRecordView = View.inflate(this, R.layout.personal_record_other_record_view, null);
        dietRecordBtn = (HintArrowBtn) otherRecordView.findViewById(R.id.record_diet_record_btn);
        dietRecordBtn.setOnClickListener(clickListener);
        // The diet button never shows a value, only its label.
        dietRecordBtn.setLabelAndValue(getString(R.string.record_diet_record_btn), "");
        bloodPressureRecordBtn = (HintArrowBtn) otherRecordView.findViewById(R.id.record_blood_presure_record_btn);
        bloodPressureRecordBtn.setOnClickListener(clickListener);
        // Only the first blood-pressure entry is shown, as its high and low values in the label
        // format.
        if (recordMix.blood_pressure.record_list.length > 0) {
            GetMedicalRecordMixData.BloodPressure.Pressure pressure = recordMix.blood_pressure.record_list[0];
            bloodPressureRecordBtn.setLabelAndValue(
                    getString(R.string.record_blood_presure_record_btn),
                    getString(R.string.record_blood_presure_label, pressure.high_pressure, pressure.low_pressure));
        } else {
            bloodPressureRecordBtn.setLabelAndValue(
                    getString(R.string.record_blood_presure_record_btn),
                    "");
        }
        listView.addFooterView(otherRecordView);
        listView.setAdapter(medicineAdapter);
        // The loading view is hidden only after the list is fully built and the adapter is set.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Takes a View so it fits a click-handler signature, and opens the full finger-blood history
     * screen with no extras.
     */
    public void onShowFingerBloodHistory(View v) {
        Intent intent = new Intent(PersonalRecordActivity.this, FingerBloodAllHistoryActivity.class);
        startActivity(intent);
    }
}
