/*
 * A form for adding or editing one blood-pressure record. start passes the record as a JSON extra,
 * and onCreate either decodes it to prefill the fields or, when it decodes to null, uses the
 * stored thresholds and the current time. The chosen time is kept in milliseconds in timeView's
 * tag, which both buildRecord and the time picker read. onSave rejects a systolic value that is
 * not above the diastolic one, and otherwise hands the record to BloodPressureRecordManager and
 * closes the screen.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.result.BloodPressureRecordsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.BloodPressureRecordManager;
import com.calbevel.patient.chat.PreferencesManager;
import com.calbevel.patient.widget.BloodPressurePickerView;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.dialog.TimePicker;

public class RecordBloodPressureActivity extends AppActivity {

    private CommonBackTitle titleBar;
    private BloodPressurePickerView pressurePicker;
    private EditText heartRateInput;
    private EditText remarkInput;
    private BloodPressureRecordsResult.Record editingRecord;

    TextView timeView;
    private TimePicker timePopup;

    /**
     * This format is used both for the initial time text and for the text of an edited record's
     * time.
     */
    String timeFormat;

    /**
     * Opens the form for the given record by serializing it into the "record" extra.
     * getRecordFromIntent reads it back.
     */
    public static void start(Fragment frag, BloodPressureRecordsResult.Record record) {
        Intent intent = new Intent(frag.getActivity(), RecordBloodPressureActivity.class);
        intent.putExtra("record", JsonUtil.toJson(record));
        frag.startActivity(intent);
    }

    private BloodPressureRecordsResult.Record getRecordFromIntent() {
        String extra = getIntent().getStringExtra("record");
        return JsonUtil.fromJson(extra, BloodPressureRecordsResult.Record.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);

        timeFormat = getString(R.string.record_time_format);

        titleBar = (CommonBackTitle) findViewById(R.id.record_blood_pressure_title);
        titleBar.setLeftText(R.string.back);
        titleBar.setCenterText(R.string.record_blood_pressure);

        pressurePicker = (BloodPressurePickerView) findViewById(R.id.blood_pressure_picker);
        heartRateInput = (EditText) findViewById(R.id.heart_beat_value);
        heartRateInput.requestFocus();
        timeView = (TextView) findViewById(R.id.record_time);
        remarkInput = (EditText) findViewById(R.id.record_remark);

        // A null record means a new entry, which takes the else branch.
        editingRecord = getRecordFromIntent();
        if (editingRecord != null) {
            pressurePicker.setCurrentHighPressure(editingRecord.high_pressure);
            pressurePicker.setCurrentLowPressure(editingRecord.low_pressure);
            heartRateInput.setText("" + editingRecord.heart_rate);

            // The stored time string is parsed into milliseconds. The tag then holds the value
            // that buildRecord and the time picker use.
            long timeInMills = DateUtil.parseTime(editingRecord.record_time);
            timeView.setText(DateUtil.format(timeInMills, timeFormat));
            timeView.setTag(timeInMills);

            remarkInput.setText(editingRecord.remarks);
        } else {
            // Element 0 of the stored thresholds is the default systolic value and element 1 the
            // default diastolic value.
            pressurePicker.setCurrentHighPressure(PreferencesManager.getInstance().getBloodPressureThresholds()[0]);
            pressurePicker.setCurrentLowPressure(PreferencesManager.getInstance().getBloodPressureThresholds()[1]);

            long timeInMills = System.currentTimeMillis();
            timeView.setText(DateUtil.format(timeInMills, timeFormat));
            timeView.setTag(timeInMills);
        }
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen leaves the foreground, for example when the
        // user switches away.
        super.onPause();
        hideSoftInput();
    }

    /**
     * Hides the keyboard from whichever input of this window has it.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private BloodPressureRecordsResult.Record buildRecord() {
        BloodPressureRecordsResult.Record record = new BloodPressureRecordsResult.Record();
        if (editingRecord != null) {
            // Keeping the id means an edit updates the existing record. A new record leaves the id
            // at its default value.
            record.record_id = editingRecord.record_id;
        }
        record.high_pressure = pressurePicker.getCurrentHighPressure();
        record.low_pressure = pressurePicker.getCurrentLowPressure();
        record.heart_rate = NumberUtil.parseInt(heartRateInput.getText().toString());
        // The tag always holds a Long, because onCreate sets it on both branches.
        record.record_time = DateUtil.formatTime((Long) timeView.getTag());
        record.remarks = remarkInput.getText().toString();
        return record;
    }

    public void onSave(View v) {
        BloodPressureRecordsResult.Record record = buildRecord();
        // For example, 120/80 passes, while 80/80 or 70/90 show the toast and keep the form open.
        if (record.high_pressure <= record.low_pressure) {
            showToast("收缩压必须大于舒张压");
            return;
        }

        // The same call is used for new and edited records. The two cases differ only in whether
        // record_id is set.
        BloodPressureRecordManager.getInstance().updateRecord(record);

        finish();
    }

    public void onSetTime(View v) {
        showTimePicker();
    }

    private void showTimePicker() {
        if (timePopup == null) {
            // The picker is created only once, starting from the tag's time at first use. Later
            // calls reuse it together with its callback.
            timePopup = new TimePicker(this, (byte) 63, (Long) timeView.getTag());
            timePopup.setCallback(new RecordBloodPressureDateListener(this));
        }
        timePopup.show(Gravity.BOTTOM);
    }
}
