/*
 * Screen for creating or editing a medication plan record. It decodes the record from the
 * launching intent's JSON and enters edit mode when one was passed, collecting alarm IDs and the
 * dose unit from its eat spans. The record field is the shared state: listener objects built with
 * this activity are attached to each row, and each refresh method rewrites one part of the UI from
 * the record. Picker dialogs are built on first show and then reused. onActivityResult folds a
 * chosen medicine or an edited dose row back into the record and refreshes the affected views.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.patient.R;
import com.calbevel.patient.data.Medicine;
import com.calbevel.patient.listitem.MedicinePlanItem;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.SwitchButton;
import com.calbevel.widget.dialog.ConfirmDialog;
import com.calbevel.widget.dialog.TextPicker;
import com.calbevel.widget.dialog.TimePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用药计划页面
 */
public class EditMedicinePlanActivity extends AppActivity {
	/**
	 * Default intake hours of the day, one array per daily count; getEatSeconds picks the array by
	 * count and the entry by index.
	 */
	private static final int[] slotsOnce = new int[] { 8 };
	private static final int[] slotsTwice = new int[] { 8, 18 };
	private static final int[] slotsThrice = new int[] { 8, 12, 18 };
	private static final int[] slotsFourTimes = new int[] { 8, 12, 18, 22 };
	private static final int[] slotsFiveTimes = new int[] { 8, 12, 18, 20, 22 };
	private static final int[] slotsSixTimes = new int[] { 0, 4, 8, 12, 16, 20, 22 };
	/**
	 * Indexed by timesPerDay - 1, so entry 0 serves one intake a day and entry 5 serves six.
	 */
	private static final int[][] timeSlotsByCount = { slotsOnce, slotsTwice, slotsThrice, slotsFourTimes,
			slotsFiveTimes, slotsSixTimes };

	/**
	 * 取某次服药在一天中的时间（秒）
	 * 
	 * @param timesPerDay
	 *            每天服药次数
	 * @param index
	 *            第几次服药，从0开始
	 */
	long getEatSeconds(int timesPerDay, int index) {
		// Returns 0 for a count of zero or below, a count past the number of options in the period
		// picker's second column, or an index outside 0..timesPerDay-1. It reads periodDialog, so
		// it relies on showPeriodDialog having created that picker first.
		if (timesPerDay > 0 && timesPerDay <= periodDialog.getItemCount(1) && index >= 0 && index < timesPerDay) {
			// Hours become seconds since midnight: for timesPerDay 3 and index 1 the slot is 12,
			// giving 12 * 3600 = 43200.
			return timeSlotsByCount[timesPerDay - 1][index] * 3600;
		}
		return 0;
	}

	/** 标题栏 **/
	private CommonBackTitle titleBar;
	/** 列表 **/
	ListView listView;
	/**
	 * Supplies the dose rows between header and footer; refreshPeriod feeds it record.eat_span and
	 * onActivityResult edits its items by position.
	 */
	EditMedicinePlanAdapter adapter;
	/** 药品名称 **/
	private TextView nameText;
	/** 名称提示 **/
	private TextView nameHintText;
	/** 用药周期 **/
	private TextView periodText;
	/** 备注 **/
	private TextView remarksText;
	/** 用药开始时间 **/
	private TextView startTimeText;
	/** 保存按钮 **/
	private View saveButton;

	/** 开关 **/
	SwitchButton notifySwitch;

	/** 闹钟ID列表 **/
	List alarmIds = new ArrayList();

	/** 备注选择框 **/
	private TextPicker remarksDialog;
	/** 周期选择框 **/
	private TextPicker periodDialog;
	/** 开始时间选择框 **/
	private TimePicker startTimeDialog;
	/** 删除对话框 **/
	private ConfirmDialog deleteDialog;
	/** 日期格式 **/
	private String dateFormat;

	/** 正在编辑的 **/
	MedicinePlansResult.Record record;
	/** 记录编辑条目 **/
	int selectedIndex = -1;
	/** 药品剂量，单位 **/
	String doseUnit;
	/** 修改模式 **/
	private boolean editMode = false;

	/**
	 * 跳转到当前页面
	 */
	public static void launch(Activity activity, MedicinePlansResult.Record record) {
		// The record travels as a JSON string under the key "record", which onCreate decodes back.
		Intent intent = new Intent(activity, EditMedicinePlanActivity.class);
		intent.putExtra("record", JsonUtil.toJson(record));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_medicine_plan);

		// Pattern used by refreshStartTime to print the start day.
		dateFormat = getString(R.string.day_time_format);
		// When no record is decoded the page works on a fresh empty record in add mode; otherwise
		// it edits the passed one.
		record = JsonUtil.fromJson(getIntent().getStringExtra("record"),
				MedicinePlansResult.Record.class);
		if (record == null) {
			record = new MedicinePlansResult.Record();
		} else {
			editMode = true;
			// 闹钟ID列表
			if (record.eat_span != null && record.eat_span.length > 0) {
				// Null spans are skipped; the last non-null dose unit seen wins, and each non-null
				// local alarm ID is collected in order.
				for (MedicinePlansResult.Record.EatSpan eatSpan : record.eat_span) {
					if (eatSpan != null) {
						if (eatSpan.eat_dose_unit != null) {
							doseUnit = eatSpan.eat_dose_unit;
						}
						if (eatSpan.local_alarm_id != null) {
							alarmIds.add(eatSpan.local_alarm_id);
						}
					}
				}
			}
		}

		// 找到标题栏控件
		titleBar = (CommonBackTitle) findViewById(R.id.edit_medicine_plan_title);
		titleBar.setLeftText(R.string.back);
		// The right title action is labelled delete in edit mode and left blank in add mode, as
		// set further down.
		titleBar.setRightClickListener(new EditMedicinePlanSaveClickListener(this));
		// 找到列表控件，设置HeaderView
		listView = (ListView) findViewById(R.id.edit_medicine_plan_list);
		// Name and period rows live in a header view, and remarks, start time, reminder switch and
		// save button in a footer view, so they scroll with the dose rows.
		final View headerView = View.inflate(this, R.layout.header_view_edit_medicine_plan, null);
		final View namePart = headerView.findViewById(R.id.medicine_plan_name);
		nameText = (TextView) namePart.findViewById(R.id.left);
		nameHintText = (TextView) namePart.findViewById(R.id.right);
		namePart.setOnClickListener(new EditMedicinePlanAddMedicineListener(this));
		final View periodPart = headerView.findViewById(R.id.medicine_plan_period);
		((TextView) periodPart.findViewById(R.id.left)).setText(R.string.medicine_period);
		periodText = (TextView) periodPart.findViewById(R.id.right);
		periodPart.setOnClickListener(new EditMedicinePlanPeriodClickListener(this));
		// Header and footer are added before setAdapter, the order older ListView versions
		// require.
		listView.addHeaderView(headerView);
		// 设置FooterView
		final View footerView = View.inflate(this, R.layout.footer_view_edit_medicine_plan, null);
		View remarksPart = footerView.findViewById(R.id.medicine_plan_remarks);
		((TextView) remarksPart.findViewById(R.id.left)).setText(R.string.medicine_remarks);
		remarksText = (TextView) remarksPart.findViewById(R.id.right);
		remarksPart.setOnClickListener(new EditMedicinePlanRemarksClickListener(this));
		View startTimePart = footerView.findViewById(R.id.medicine_plan_time);
		((TextView) startTimePart.findViewById(R.id.left)).setText(R.string.medicine_start_time);
		startTimeText = (TextView) startTimePart.findViewById(R.id.right);
		startTimePart.setOnClickListener(new EditMedicinePlanStartTimeClickListener(this));
		final View notifyPart = footerView.findViewById(R.id.medicine_plan_notify);
		((TextView) notifyPart.findViewById(R.id.tag)).setText(R.string.medicine_remind_me);
		notifySwitch = (SwitchButton) notifyPart.findViewById(R.id.check);
		notifySwitch.setOnStateChangeListener(new EditMedicinePlanAlarmListener(this));
		saveButton = footerView.findViewById(R.id.medicine_plan_save);
		saveButton.setOnClickListener(new EditMedicinePlanSaveListener(this));
		listView.addFooterView(footerView);
		// 适配器
		adapter = new EditMedicinePlanAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new EditMedicinePlanItemClickListener(this));
		// 初始化页面数据
		if (editMode) {
			// Edit mode keeps the stored reminder flag, while a new plan starts with reminders on.
			titleBar.setCenterText(R.string.medicine_edit_plan);
			titleBar.setRightText(R.string.delete);
			if (record.isAlarm()) {
				notifySwitch.setOn();
			} else {
				notifySwitch.setOff();
			}
		} else {
			titleBar.setCenterText(R.string.medicine_add_plan);
			titleBar.setRightText("");
			notifySwitch.setOn();
		}
		// These refresh calls need every view and the adapter created above.
		refreshName();
		refreshPeriod();
		refreshRemarks();
		// A missing or non-positive start time defaults to now before being shown.
		if (record.start_time <= 0) {
			// 选择一个默认时间
			record.start_time = DateUtil.now();
		}
		refreshStartTime();
		refreshSaveButton();
	}

	/**
	 * 刷新药品名称
	 */
	private void refreshName() {
		// A record counts as having a medicine when either name or format is set; the shown text
		// then comes from record.getName().
		if (record.name == null && record.format == null) {
			nameText.setText(R.string.medicine_name);
			nameHintText.setText(R.string.medicine_choose_medicine);
		} else {
			nameText.setText(record.getName());
			nameHintText.setText(R.string.medicine_modify_medicine);
		}
	}

	/**
	 * 刷新服药周期和频率
	 */
	final void refreshPeriod() {
		// Cycle text is built only when both cycle and times are positive; the adapter is
		// refreshed either way.
		if (record.cycle > 0 && record.times > 0) {
			String text = MedicinePlanItem.buildCycleText(this, record);
			periodText.setText(text);
		} else {
			periodText.setText(R.string.please_choose);
		}
		adapter.setArray(record.eat_span);
	}

	/**
	 * 刷新开始日期
	 */
	final void refreshStartTime() {
		// Only the day is shown: the stored time is truncated to the start of its day before
		// formatting.
		long startTime = DateUtil.startOfDay(record.start_time);
		startTimeText.setText(DateUtil.format(startTime, dateFormat));
	}

	/**
	 * 刷新备注
	 */
	final void refreshRemarks() {
		if (record.remarks != null) {
			remarksText.setText(record.remarks);
		} else {
			remarksText.setText(R.string.optional_choose);
		}
	}

	/**
	 * 刷新保存按钮
	 */
	final void refreshSaveButton() {
		// Saving is allowed only with at least one eat span, a cycle that is not negative, and a
		// medicine name or format; a cycle of 0 passes this check.
		if (record.eat_span == null || record.eat_span.length <= 0 || record.cycle < 0
				|| (record.name == null && record.format == null)) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}
	}

	/**
	 * 显示服药周期选择框
	 */
	final void showPeriodDialog() {
		// Built once; its initial selection comes from the record only at creation, and later
		// shows keep whatever the picker last held.
		if (periodDialog == null) {
			// 服药周期
			String[] day = getResources().getStringArray(R.array.record_medicine_day_type);
			// 每天X次
			String[] times = getResources().getStringArray(R.array.record_medicine_times_type);
			periodDialog = new TextPicker(this, new EditMedicineCycleListener(this),
					getString(R.string.medicine_period), day, times);
			// Picker columns are zero-based, so cycle 2 and times 3 select indices 1 and 2.
			if (record != null && record.cycle > 0 && record.times > 0) {
				periodDialog.setSelectedIndex(0, record.cycle - 1);
				periodDialog.setSelectedIndex(1, record.times - 1);
			} else {
				periodDialog.setSelectedIndex(0, 0);
				periodDialog.setSelectedIndex(1, 0);
			}
		}
		periodDialog.show(Gravity.BOTTOM);
	}

	/**
	 * 显示服药备注选择框
	 */
	final void showRemarksDialog() {
		if (remarksDialog == null) {
			String[] array = getResources().getStringArray(R.array.record_medicine_remarks_type);
			remarksDialog = new TextPicker(this, new EditMedicinePlanRemarksListener(this),
					getString(R.string.medicine_remarks), new String[][] { array });
			// An existing remark is preselected by its text; an empty or missing one selects the
			// first option.
			if (record != null && record.remarks != null && record.remarks.length() > 0) {
				remarksDialog.selectByText(0, record.remarks);
			} else {
				remarksDialog.setSelectedIndex(0, 0);
			}
		}
		remarksDialog.show(Gravity.BOTTOM);
	}

	/**
	 * 显示开始时间选择框
	 */
	final void showStartTimeDialog() {
		// The initial date is the start of the record's start day, taken once when the picker is
		// first built.
		if (startTimeDialog == null) {
			long toSelect = DateUtil.startOfDay(record.start_time);
			startTimeDialog = new TimePicker(this, (byte) 7, toSelect);
			startTimeDialog.setCallback(new EditMedicinePlanTimeListener(this));
		}
		startTimeDialog.show(Gravity.BOTTOM);
	}

	/**
	 * 显示删除对话框
	 */
	final void showDeleteDialog() {
		// Created on the first delete request and reused afterwards.
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this, new EditMedicinePlanDeleteListener(this),
					getString(R.string.medicine_plan_delete_hint), getString(R.string.delete),
					getString(R.string.cancel));
		}
		deleteDialog.show(Gravity.CENTER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without RESULT_OK or data are ignored; request code 1 is handled as a dose-row
		// edit and 0 as a medicine choice.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 1) {
				// 修改服药时间和剂量
				MedicinePlansResult.Record.EatSpan eatSpan = (MedicinePlansResult.Record.EatSpan) adapter
						.getItem(selectedIndex);
				// selectedIndex must point at the row being edited; a null item leaves everything
				// unchanged.
				if (eatSpan != null) {
					// The time extra is normalized and formatted into the span's eat_time string;
					// a missing extra reads as 0.
					eatSpan.eat_time = DateUtil.formatTime(DateUtil.normalizeTime(data.getLongExtra("record.time", 0)));
					eatSpan.eat_dose = NumberUtil.parseFloat(data.getStringExtra("record.meter"));
					adapter.updateItem(selectedIndex, eatSpan);
				}
			} else if (requestCode == 0) {
				// 选择药品
				if (data.getExtras() != null) {
					// Choosing a medicine replaces name, format, category and dose unit, and
					// pushes the new unit into every existing eat span so the rows agree with it.
					Medicine medicine = (Medicine) data.getExtras().getParcelable("intent.record.medicine");
					if (medicine != null) {
						record.name = medicine.name;
						doseUnit = medicine.unit;
						record.format = medicine.format;
						record.category = medicine.category;
						if (record.eat_span != null) {
							for (MedicinePlansResult.Record.EatSpan eatSpan : record.eat_span) {
								if (eatSpan != null) {
									eatSpan.eat_dose_unit = medicine.unit;
								}
							}
						}
						// Name, period rows and save state all depend on these fields, so all
						// three refresh.
						refreshName();
						refreshPeriod();
						refreshSaveButton();
					}
				}
			}
		}
	}
}
