/*
 * A form for completing the patient profile: name, age, height, weight, patient type and sex, with
 * a BMI worked out from height and weight. Values are loaded from AccountManager's account info
 * into the views. Picker dialogs are bound to the text views; the age, height, weight and type
 * views also carry tags, which the code reads in place of the stored values whenever a tag is
 * non-null. onEnter copies the stored values, overlays the tags, the name and the sex, and sends
 * an update only when AccountManager reports a change. The submitting flag blocks repeat taps once
 * a submit has started.
 */
package com.calbevel.patient.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.data.PatientCondition;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.data.AccountInfo;
import com.calbevel.patient.net.data.UpdateAccountInfoData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.dialog.RegisterInfoPickerDialog;
import com.calbevel.widget.dialog.StatusPicker;

import java.util.ArrayList;
import java.util.Locale;

public class CompletePersonalInfoActivity extends AppActivity {
    private EditText nameInput;
    TextView ageText;
    TextView heightText;
    TextView weightText;
    private TextView bmiText;
    TextView typeText;
    TextView maleText;
    TextView femaleText;
    View ageLayout;
    View heightLayout;
    View weightLayout;
    View typeLayout;
    /**
     * 0 means no sex is chosen, 1 male and 2 female, as updateSexDrawables shows; submit stays
     * disabled while it is 0.
     */
    int sex = 0;

    /**
     * Volatile; once onEnter sets it, later taps are ignored.
     */
    volatile boolean submitting = false;
    BaseRequest request = null;
    /**
     * Loaded in onCreate before the views; fillForm, updateBmi and onEnter all read its
     * patient_info.
     */
    AccountInfo accountInfo;

    private Drawable checkDrawable;
    private Drawable uncheckDrawable;

    private String[] monthNames;
    private CommonBtn submitBtn;
    private RegisterInfoPickerDialog pickerDialog;
    private StatusPicker updatingPopup;

    /**
     * Each call builds a new dialog bound to btn and replaces pickerDialog; listener runs when
     * that dialog closes.
     */
    final void showPicker(String title, String[] items, TextView btn, DialogInterface.OnDismissListener listener, String last,
            boolean isTime, String startTag) {
        pickerDialog = new RegisterInfoPickerDialog(this, title, items, btn, last, isTime, startTag);
        pickerDialog.setOnDismissListener(listener);
        pickerDialog.show(Gravity.BOTTOM);
    }

    DialogInterface.OnDismissListener dismissListener = new CompleteInfoDismissListener(this);

    private View.OnClickListener clickListener = new CompleteInfoClickListener(this);

    private void loadAccountInfo() {
        accountInfo = AccountManager.getInstance().getAccountInfo();
        monthNames = getResources().getStringArray(R.array.array_month);
    }

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.complete_personal_info_title);
        title.setCenterText(R.string.finish_user_info_personal_info);
        title.setRightIconRes(R.drawable.icon_close, 0);
        title.setRightClickListener(new CompleteInfoBackListener(this));
    }

    private void initViews() {
        checkDrawable = getResources().getDrawable(R.drawable.check_box_check);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // once here and the drawables are reused for both sex options.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumHeight(), checkDrawable.getMinimumWidth());

        uncheckDrawable = getResources().getDrawable(R.drawable.check_box_uncheck);
        uncheckDrawable.setBounds(0, 0, uncheckDrawable.getMinimumHeight(), uncheckDrawable.getMinimumWidth());

        nameInput = (EditText) findViewById(R.id.complete_personal_info_name);
        ageText = (TextView) findViewById(R.id.complete_personal_info_age);
        heightText = (TextView) findViewById(R.id.complete_personal_info_height);
        weightText = (TextView) findViewById(R.id.complete_personal_info_weight);
        bmiText = (TextView) findViewById(R.id.complete_personal_info_bmi);
        typeText = (TextView) findViewById(R.id.complete_personal_info_type);
        maleText = (TextView) findViewById(R.id.complete_personal_info_sex_male);
        femaleText = (TextView) findViewById(R.id.complete_personal_info_sex_female);
        submitBtn = (CommonBtn) findViewById(R.id.complete_personal_info_btn);
        submitBtn.setEnabled(false);

        nameInput.addTextChangedListener(new NameTextWatcher(this));

        ageLayout = findViewById(R.id.complete_personal_info_age_layout);
        heightLayout = findViewById(R.id.complete_personal_info_height_layout);
        weightLayout = findViewById(R.id.complete_personal_info_weight_layout);
        typeLayout = findViewById(R.id.complete_personal_info_type_layout);

        ageLayout.setOnClickListener(clickListener);
        heightLayout.setOnClickListener(clickListener);
        weightLayout.setOnClickListener(clickListener);
        typeLayout.setOnClickListener(clickListener);
        maleText.setOnClickListener(clickListener);
        femaleText.setOnClickListener(clickListener);

        fillForm();
    }

    final void fillForm() {
        nameInput.setText(accountInfo.real_name);
        Util.anchorEditText(nameInput);

        {
            // With the tags cleared, updateBmi and onEnter fall back to the stored account values
            // until new tags are set.
            ageText.setTag(null);
            heightText.setTag(null);
            weightText.setTag(null);
            typeText.setTag(null);
        }

        // Patient values load only for user_type 0; any other type keeps empty fields and sex 0,
        // so submit stays disabled.
        if (accountInfo.user_type == 0) {
            // An age of 1000 leaves the age field empty, just as a height or weight of 0 does
            // below.
            if (accountInfo.patient_info.age != 1000) {
                ageText.setText(String.valueOf(accountInfo.patient_info.age) + getString(R.string.unit_age));
            }
            if (accountInfo.patient_info.body_height != 0) {
                heightText.setText(String.valueOf(accountInfo.patient_info.body_height) + getString(R.string.unit_height));
            }
            if (accountInfo.patient_info.body_weight != 0) {
                weightText.setText(String.valueOf(accountInfo.patient_info.body_weight) + getString(R.string.unit_weight));
            }

            String patientType = accountInfo.patient_info.patient_type;
            typeText.setText(PatientCondition.getPatientNameString(patientType));

            sex = accountInfo.patient_info.sex;
        }

        // Run after the fields are filled; updateSexDrawables also recomputes the submit state.
        updateBmi();
        updateSexDrawables();
    }

    final void updateBmi() {
        float h = 0;
        float w = 0;

        if (heightText.getTag() != null) {
            try {
                // The tag holds a value one below the height: tag 169 gives h = 170. A tag that is
                // not an Integer is caught and leaves h at 0, which suppresses the BMI.
                h = (float) ((Integer) (heightText.getTag())).intValue() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a tag the stored height is used, and a stored 0 likewise suppresses the BMI.
            h = Float.valueOf(accountInfo.patient_info.body_height).floatValue();
        }

        if (weightText.getTag() != null) {
            try {
                w = (float) ((Integer) (weightText.getTag())).intValue() + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            w = Float.valueOf(accountInfo.patient_info.body_weight).floatValue();
        }

        // If either value is 0 the previous BMI text stays as it is.
        if (!(h == 0 || w == 0)) {
            // Height is taken in centimetres: w = 70 and h = 170 give 70 / 1.7² ≈ 24.22.
            float bmi = (float) (w / Math.pow(h / 100, 2));
            // Locale.CHINA gives a dot as decimal separator; onEnter later sends this text as
            // data.bmi.
            bmiText.setText(String.format(Locale.CHINA, "%.2f", bmi));
        }
    }

    final void updateSexDrawables() {
        if (sex == 1) {
            // male
            maleText.setCompoundDrawables(checkDrawable, null, null, null);
            femaleText.setCompoundDrawables(uncheckDrawable, null, null, null);
        } else if (sex == 2) {
            maleText.setCompoundDrawables(uncheckDrawable, null, null, null);
            femaleText.setCompoundDrawables(checkDrawable, null, null, null);
        } else {
            maleText.setCompoundDrawables(uncheckDrawable, null, null, null);
            femaleText.setCompoundDrawables(uncheckDrawable, null, null, null);
        }

        // Every change of sex also re-evaluates whether submit may be enabled.
        updateSubmitState();
    }

    private void showUpdatingPopup() {
        if (updatingPopup == null) {
            updatingPopup = new StatusPicker(this);
            // Built once and reused; it is not cancelable, so the user cannot close it while the
            // update runs.
            updatingPopup.setCancelable(false);
            updatingPopup.setOnCancelListener(new CompleteInfoCancelListener(this));
        }

        // Nothing happens while it is already showing, so repeated calls do not stack.
        if (updatingPopup != null && !updatingPopup.isShowing()) {
            updatingPopup.showMessage(getString(R.string.popup_update_info));
            updatingPopup.show(Gravity.CENTER);
        }
    }

    final void hideUpdatingPopup() {
        if (updatingPopup != null && updatingPopup.isShowing()) {
            updatingPopup.dismiss();
        }
    }

    final void updateSubmitState() {
        // Requires a non-blank name, non-empty age, height, weight and type text, and a chosen
        // sex. It reads the displayed text rather than the tags, so values filled in from the
        // account count as well.
        if (!Util.isEmpty(nameInput.getText().toString()) && (nameInput.getText().toString().trim().length() != 0) 
                && !(Util.isEmpty(ageText.getText().toString())) && !(Util.isEmpty(heightText.getText().toString()))
                && !(Util.isEmpty(weightText.getText().toString())) 
                && !(Util.isEmpty(typeText.getText().toString())) && sex != 0) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    final void finishWithAnimation() {
        finish();
        // Exit uses the same anim_from_top_down transition as onBackPressed.
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "CompletePersonalInfoActivity";
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_personal_info);
        loadAccountInfo();
        initTitle();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, one returned condition list gives both the display
        // name and the type string kept as typeText's tag.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            ArrayList patientTags = bundle.getParcelableArrayList("intent.patient.condition.list");

            typeText.setText(PatientCondition.getPatientNameString(patientTags));
            typeText.setTag(PatientCondition.getPatientTypeString(patientTags));
            updateSubmitState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    public void onEnter(View v) {
        if (!submitting) {
            submitting = true;

            UpdateAccountInfoData data = new UpdateAccountInfoData();
            // Starts from the stored values, so any field with no tag is sent unchanged.
            data.diagnosis_time = accountInfo.patient_info.dm_info.diagnosis_time;
            data.sex = accountInfo.patient_info.sex;
            data.age = accountInfo.patient_info.age;
            data.account_state = accountInfo.account_state;
            data.body_height = accountInfo.patient_info.body_height;
            data.body_weight = accountInfo.patient_info.body_weight;

            data.real_name = nameInput.getText().toString();

            if (ageText.getTag() != null) {
                try {
                    // The age tag is used as it is, unlike height and weight, which add 1; a tag
                    // that is not an Integer keeps the stored age.
                    data.age = 0 + ((Integer) (ageText.getTag())).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (heightText.getTag() != null) {
                try {
                    // Same +1 offset as updateBmi, so the BMI shown and the height sent agree.
                    data.body_height = 1 + ((Integer) (heightText.getTag())).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (weightText.getTag() != null) {
                try {
                    data.body_weight = 1 + ((Integer) (weightText.getTag())).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // BMI is sent as displayed text, which is empty if it was never computed.
            data.bmi = bmiText.getText().toString();
            String oldType = accountInfo.patient_info.patient_type;
            data.patient_type = (typeText.getTag() != null) ? (String) (typeText.getTag()) : oldType;

            // Overrides the stored sex copied above with the current choice.
            data.sex = sex;

            // When nothing changed, no request is sent and the screen simply closes.
            if (!AccountManager.getInstance().isAccountInfoChanged(data)) {
                finishWithAnimation();
            } else {
                showUpdatingPopup();

                request = ApiClient.getInstance().updateUserInfo(data, new CompleteInfoUpdateResponseListener(this, data));
            }
        }
    }
}
