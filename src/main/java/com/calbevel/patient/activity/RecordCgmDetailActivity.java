/*
 * Shows a summary screen with a line chart over a time range, a circle chart of high, normal and
 * low shares with their percentages, and an advice panel that may be hidden. onCreate runs
 * initTimeRange first, because both the title subtitle and the line chart read the start and end
 * times it sets. The length of the range and whether the advice panel appears are drawn from
 * Math.random, while the shares are fixed constants. The "intent.is.mine" extra decides whether
 * the title offers the action menu.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.widget.CircleChartView;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.LineChartView;
import com.calbevel.widget.dialog.SelectorDialog;

import java.util.Calendar;

public class RecordCgmDetailActivity extends AppActivity {
	private CircleChartView circleChart;
	private LineChartView lineChart;
	private long startTime;
	private long endTime;
	private TextView highValueView;
	private TextView lowValueView;
	private View advicePanel;
	private TextView hospitalView;
	private TextView adviceView;
	String subtitle;
	SelectorDialog dialog;
	private boolean isMine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "RecordCgmDetailActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cgm_detail);
		initTimeRange();
		initTitleBar();
		initCharts();
	}

	private void initTimeRange() {
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra or the intent is missing, which hides the action
			// menu.
			isMine = intent.getBooleanExtra("intent.is.mine", false);
		}
		startTime = System.currentTimeMillis();
		// End time lies 48 to 60 hours after the start time.
		endTime = (long) (startTime + (48 + Math.random() * 12) * 60 * 60 * 1000);
	}

	private void initTitleBar() {
		CommonBackTitle title = (CommonBackTitle) findViewById(R.id.record_cgm_title);
		title.setLeftText(R.string.record);
		title.setCenterText(R.string.record_case_case_type_cgm);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int startDay = calendar.get(Calendar.DAY_OF_MONTH);
		// The same Calendar is reused for the end time, so the start fields must be read before
		// this call.
		calendar.setTimeInMillis(endTime);
		int endYear = calendar.get(Calendar.YEAR);
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		int endDay = calendar.get(Calendar.DAY_OF_MONTH);
		StringBuilder subtitle = new StringBuilder();
		subtitle.append(getResources().getString(R.string.record_case_cgm_subtitleleft, startYear, startMonth, startDay));
		// The end part leaves out what it shares with the start. A different year gives year,
		// month and day; the same year but a different month gives month and day; the same month
		// gives only the day; an end on the same day adds nothing.
		if (startYear != endYear) {
			subtitle.append(getResources().getString(R.string.record_case_cgm_subtitleright1, endYear, endMonth, endDay));
		} else if (startMonth != endMonth) {
			subtitle.append(getResources().getString(R.string.record_case_cgm_subtitleright2, endMonth, endDay));
		} else if (startDay != endDay) {
			subtitle.append(getResources().getString(R.string.record_case_cgm_subtitleright3, endDay));
		}
		this.subtitle = subtitle.toString();
		title.setSubtitle(this.subtitle);
		if (this.isMine) {
			title.setRightIconRes(R.drawable.icon_more, 0);
			title.setRightClickListener(new RecordCgmDetailClickListener(this));
		}
	}

	private void initCharts() {
		lineChart = (LineChartView) findViewById(R.id.recod_cgm_line_chart);
		lineChart.setTimeRange(startTime, endTime);
		circleChart = (CircleChartView) findViewById(R.id.record_cgm_proportion_chart);
		final float highRatio = 0.0263F;
		final float lowRatio = 0.2539F;
		// The normal share is the remainder: 1 - 0.0263 - 0.2539 = 0.7198, which gives 259.128
		// degrees, and low gets 91.404 degrees. The high share has no segment of its own and is
		// given only as the background color.
		final float normalRatio = 1.0F - highRatio - lowRatio;
		circleChart.setBgColor(getResources().getColor(R.color.cgm_high_proportion));
		circleChart.addSegment(getResources().getColor(R.color.cgm_normal_proportion), normalRatio * 360.0F);
		circleChart.addSegment(getResources().getColor(R.color.cgm_low_proportion), lowRatio * 360.0F);
		highValueView = (TextView) findViewById(R.id.record_case_cgm_hight_value);
		lowValueView = (TextView) findViewById(R.id.record_case_cgm_low_value);
		// A share above 0.17 turns its text to the highlight color; with these constants only the
		// low value (0.2539) passes.
		if (highRatio > 0.17) {
			highValueView.setTextColor(getResources().getColor(R.color.text_color_ff6600));
		}
		if (lowRatio > 0.17) {
			lowValueView.setTextColor(getResources().getColor(R.color.text_color_ff6600));
		}
		// "%.2f%%" prints two decimals and a literal percent sign, so 0.2539 becomes "25.39%".
		highValueView.setText(String.format("%.2f%%", highRatio * 100.0F));
		lowValueView.setText(String.format("%.2f%%", lowRatio * 100.0F));
		advicePanel = findViewById(R.id.record_cgm_advice_layout);
		hospitalView = (TextView) findViewById(R.id.record_cgm_hospital);
		adviceView = (TextView) findViewById(R.id.record_cgm_advice);
		// The panel is hidden about half the time; otherwise it is filled with fixed hospital and
		// advice text.
		if (Math.random() >= 0.5) {
			advicePanel.setVisibility(View.GONE);
		} else {
			hospitalView.setText("XX医院");
			adviceView.setText("少生孩子多种树!");
		}
	}
	
	final void showActionMenu() {
		// The selector is created once and reused, while its items and listener are supplied on
		// each show.
		if (dialog == null) {
			dialog = new SelectorDialog(this);
		}
		dialog.show(getResources().getStringArray(R.array.selector_cgm_case), new RecordCgmDetailActionListener(this));
		dialog.showAt(Gravity.BOTTOM);
	}
	
}
