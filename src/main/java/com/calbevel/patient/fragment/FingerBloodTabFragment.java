/*
 * Record tab that shows today's finger blood readings in a swipeable pager and links to the diet,
 * blood pressure, medicine and history screens. Each page start reloads today's records from
 * FingerBloodRecordManager and, once per calendar day, requests that day's records from the
 * server. The reply reaches handler as message 1, and handleMessage stores it in the manager.
 * While the page is shown the fragment observes the manager, and onLoaded reloads the pager
 * without moving the current page.
 */
package com.calbevel.patient.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.common.util.DateUtil;
import com.calbevel.fragment.TrackedFragment;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.WeakHandler;
import com.calbevel.patient.adapter.FingerBloodAdapter;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.chat.ApiClient;
import com.calbevel.patient.chat.FingerBloodRecordManager;
import com.calbevel.patient.chat.MedicineHistoryManager;
import com.calbevel.patient.chat.MedicinePlanManager;
import com.calbevel.patient.account.callback.ListCallback;
import com.calbevel.patient.data.FingerBloodRecords;
import com.calbevel.patient.data.FingerBloodRecordsData;
import com.calbevel.patient.data.MedicineEatSpanRecord;
import com.calbevel.patient.data.MedicineHistoryRecord;
import com.calbevel.patient.data.MedicinePlanRecord;
import com.calbevel.patient.helper.MessageCallback;
import com.calbevel.patient.net.data.GetFingerBloodRecordData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FingerBloodTabFragment extends TrackedFragment
		implements
			MessageCallback,
			ListCallback {
	private ViewPager pager;
	private PagerTabStrip tabStrip;
	private FingerBloodAdapter pagerAdapter;
	private View medicineView;
	private View bloodPressureView;
	private View dietView;
	/**
	 * Midnight of the day last requested. Null means no request has been made today or the last
	 * one failed, and onPageStart then sends one.
	 */
	Calendar dayStart;
	private FingerBloodRecords records;
	/**
	 * Extra page titled record_finger_custom, dated when onCreate ran and appended after the
	 * manager's records.
	 */
	private FingerBloodRecordsData customData;

	private View historyView;
	private Calendar today;

	WeakHandler handler;

	private void initViews(View rootView) {
		pager = (ViewPager) rootView
				.findViewById(R.id.fragment_record_finger_blood_pageview);
		tabStrip = (PagerTabStrip) rootView
				.findViewById(R.id.fragment_record_finger_blood_pagertab);
		tabStrip.setTextColor(getResources().getColor(R.color.black));
		tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size_px_30));
		tabStrip.setDrawFullUnderline(false);
		tabStrip.setTabIndicatorColor(Color.TRANSPARENT);
		// Styles the strips through private support-library fields looked up by name. Any failure,
		// such as a field absent in the library in use, is printed, and the remaining steps of
		// this block are skipped. The adapter and click handlers below are still set up.
		try {
			// 设置字体颜色
			Class clazz = Class.forName(PagerTitleStrip.class.getName());
			Field mCurrText = clazz.getDeclaredField("mCurrText");
			mCurrText.setAccessible(true);
			TextView textView = (TextView) mCurrText.get(tabStrip);
			textView.setTextColor(getResources().getColor(
					R.color.text_color_0096a0));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_size_px_40));

			// tab 间隔
			Field mPrevText = clazz.getDeclaredField("mPrevText");
			mPrevText.setAccessible(true);
			TextView textView2 = (TextView) mPrevText.get(tabStrip);
			textView2.setPadding(30, 0, 30, 0);

			Field mNextText = clazz.getDeclaredField("mNextText");
			mNextText.setAccessible(true);
			TextView textView3 = (TextView) mNextText.get(tabStrip);
			textView3.setPadding(30, 0, 30, 0);

			// 隐藏小横线
			Class clazz1 = Class.forName(PagerTabStrip.class.getName());
			Field mIndicatorHeight = clazz1
					.getDeclaredField("mIndicatorHeight");
			mIndicatorHeight.setAccessible(true);
			mIndicatorHeight.set(tabStrip, 0);

			// PagerTabStrip 间距
			Field mMinTextSpacing = clazz1.getDeclaredField("mMinTextSpacing");
			mMinTextSpacing.setAccessible(true);
			mMinTextSpacing.set(tabStrip, 0);
			// PagerTabStrip.setTextSpacing raises any value below mMinTextSpacing to that minimum,
			// so the minimum is zeroed just above for zero spacing to take effect.
			tabStrip.setTextSpacing(0);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		pagerAdapter = new FingerBloodAdapter(getActivity());
		pager.setAdapter(pagerAdapter);
		dietView = rootView.findViewById(R.id.fragment_record_finger_blood_diet);
		dietView.setOnClickListener(new DietHistoryClickListener(this));
		bloodPressureView = rootView
				.findViewById(R.id.fragment_record_finger_blood_blood_pressure);
		bloodPressureView.setOnClickListener(new BloodPressureHistoryClickListener(this));
		medicineView = rootView.findViewById(R.id.fragment_record_finger_blood_medicine);
		medicineView.setOnClickListener(new MedicineClickListener(this));
		historyView = rootView
				.findViewById(R.id.record_finger_blood_item_history);
		historyView.setOnClickListener(new FingerBloodHistoryClickListener(this));
	}

	/**
	 * Fills the pager from the manager's records for today's date. Forced loads, used for observer
	 * reloads, never change the current page or skipPageSwitch.
	 */
	private void loadRecords(boolean force) {
		records = FingerBloodRecordManager.getInstance()
				.getOrCreateRecords(today.getTime());
		if (records != null) {
			ArrayList<FingerBloodRecordsData> customDatas = new ArrayList<FingerBloodRecordsData>(
					records.getAllRecords());
			// The custom page is added only while the list is shorter than timestampTypes.length +
			// 3. For example, with a limit of 11 it is added to 10 records but not to 11.
			if (customDatas.size() < FingerBloodRecordManager.timestampTypes.length + 3)
				customDatas.add(customData);
			pagerAdapter.setItems(customDatas);
			// With skipPageSwitch true (its default), a page-start load jumps to page index
			// records.getNextType(). After suppressNextPageSwitch, exactly one such load stays put
			// and resets the flag to true.
			if (!force) {
				if (skipPageSwitch)
					pager.setCurrentItem(records.getNextType());
				else
					skipPageSwitch = true;
			}
		}
	}

	// ids of plan eat spans due within the last hour that were not taken today
	final ArrayList<String> getDueMedicineAlarmIds() {
		// The first pass collects local alarm ids of history records dated today. Eat spans whose
		// id appears here are skipped below.
		ArrayList<String> dues = new ArrayList<String>();
		List<MedicineHistoryRecord> takenHistoryRecords = MedicineHistoryManager
				.getInstance().getDataList();
		for (MedicineHistoryRecord r : takenHistoryRecords) {
			if (r != null) {
				if (DateUtil.isSameDay(System.currentTimeMillis(),
						DateUtil.getDayStart(r.getRecordTime()))) {
					dues.add(r.getLocalAlarmId());
					Log.e(pageName, "history: " + r);
				}
			}
		}
		ArrayList<String> dues2 = new ArrayList<String>();
		List<MedicinePlanRecord> allPlanRecords = MedicinePlanManager
				.getInstance().getDataList();
		long todayStart = DateUtil.getDayStartOf(System.currentTimeMillis());
		for (MedicinePlanRecord r : allPlanRecords) {
			// A plan applies today when its cycle is positive, it has eat spans, and the whole
			// days since its creation day are a multiple of the cycle. With cycle 2, creation 4
			// days ago gives 4 % 2 = 0 and counts, while 3 days ago gives 1 and does not. Rounding
			// keeps a 23- or 25-hour day at one.
			if (r != null)
				if (r.getCycle() > 0 && r.getEatSpans() != null
						&& r.getEatSpans().size() > 0
						&& Math.round((todayStart - r.getCreateDayStart()) / 86400000.0)
								% r.getCycle() == 0) {
					for (MedicineEatSpanRecord s : r.getEatSpans()) {
						if (s != null)
							if (s.getID() != 0
									&& !dues.contains("" + s.getID())) {
								// Span ids are compared as decimal strings against the alarm ids
								// above. An eat time 40 minutes ago gives 2,400,000 ms and counts.
								// Exactly 3,600,000 ms, or any future time, does not.
								long timeOffset = System.currentTimeMillis()
										- s.getEatTimeMillis();
								if (timeOffset > 0
										&& timeOffset < 3600000L) {
									dues2.add("" + s.getID());
									Log.e(pageName, "plan: " + r
											+ ", offset: " + timeOffset);
								}
							}
					}
				}
		}
		return dues2;
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		// today is refreshed before loadRecords, so a page left open past midnight shows the new
		// date.
		today = Calendar.getInstance();
		loadRecords(false);
		// Only the date is compared, so any time on the same day skips the request. dayStart is
		// set before the reply arrives, so a repeated page start that day does not resend it.
		if (dayStart == null || dayStart.get(Calendar.YEAR) != today.get(Calendar.YEAR)
				|| dayStart.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)
				|| dayStart.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
			dayStart = Calendar.getInstance();
			dayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
			dayStart.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
			dayStart.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
			dayStart.set(Calendar.HOUR_OF_DAY, 0);
			dayStart.set(Calendar.MINUTE, 0);
			dayStart.set(Calendar.SECOND, 0);
			// Milliseconds are not zeroed, but dividing by 1000 drops them, so day_time is that
			// midnight in whole seconds.
			GetFingerBloodRecordData data = new GetFingerBloodRecordData(""
					+ AccountManager.getInstance().getUid());
			data.type = 1;
			data.day_time = dayStart.getTimeInMillis() / 1000;
			data.page_flag = 0;
			data.page_time = 0;
			ApiClient.getInstance().getBloodRecord(data,
					new FingerBloodDayResponseListener(this));
		}
		// The observer is registered after the initial load, and onPageEnd removes it.
		FingerBloodRecordManager.getInstance().addObserver(this);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1 :
				FingerBloodRecordManager
						.getInstance()
						.addOrUpdateRecords(
								(GetFingerBloodRecordData.FingerBloodRecordDataItemDay[]) msg.obj);
				break;
		}
	}

	@Override
	public void onLoaded(List data) {
		Logger.debug(pageName, "onDataChanged");
		loadRecords(true);
	}

	@Override
	public void onPageEnd() {
		super.onPageEnd();
		FingerBloodRecordManager.getInstance().removeObserver(this);
	}

	/**
	 * True lets the next page-start load jump to the next type's page; see loadRecords.
	 */
	private boolean skipPageSwitch = true;
	public void suppressNextPageSwitch() {
		skipPageSwitch = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// pageName is set before super.onCreate and also serves as this class's log tag.
		pageName = "HomeTabRecordFingerBloodFragment";
		super.onCreate(savedInstanceState);
		handler = new WeakHandler(this);
		today = Calendar.getInstance();
		customData = new FingerBloodRecordsData(getResources().getString(
				R.string.record_finger_custom), today.getTime());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_home_tab_record_finger_blood, null);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
