/*
 * Screen for entering or editing one diet record: meal type, food remarks, calories, record time
 * and an optional photo. onCreate wires the views and preselects a meal from the current hour.
 * When a record arrives as JSON in the intent extra, onCreate fills the inputs from it. The record
 * time is kept as a Long tag on recordTimeView, which buildRecord and the time picker both read,
 * so onCreate must set that tag before either of them runs. Chosen photos come back through
 * onActivityResult into imagePath, and onSave hands the assembled record to DietRecordManager and
 * closes the screen.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.common.util.DateUtil;
import com.calbevel.common.util.JsonUtil;
import com.calbevel.common.util.NumberUtil;
import com.calbevel.image.ImageFileUtil;
import com.calbevel.image.ImageLoader;
import com.calbevel.net.result.DietRecordsResult;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.DietRecordManager;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.dialog.SelectorDialog;
import com.calbevel.widget.dialog.TextPicker;
import com.calbevel.widget.dialog.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class RecordDietActivity extends AppActivity
{
	private CommonBackTitle backTitle;
	private TimePicker timeDialog;
	private TextPicker mealTypeDialog;
	SelectorDialog photoDialog;
	
	View[] typeViews;
	private View mealTypeGroup;
	private EditText remarksInput;
	private EditText caloriesInput;
	private TextView mealTypeView;
	
	TextView recordTimeView;
	String timeFormat;
	
	private TextView addImageView;
	private ImageView addedImage;
	
	View saveButton;
	
	private DietRecordsResult.Record record;
	private int mealType;
	
	String imagePath;
	Uri cameraUri;
	
	/**
	 * The record is serialized to JSON so it can travel as a string extra; getRecordFromIntent
	 * parses it back on the other side.
	 */
	public static void start(Fragment fragment, DietRecordsResult.Record record)
	{
		Intent intent = new Intent(fragment.getActivity(), RecordDietActivity.class);
		intent.putExtra("record", JsonUtil.toJson(record));
		fragment.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_record_diet);
		
		timeFormat = getString(R.string.record_time_format);
		
		backTitle = (CommonBackTitle) findViewById(R.id.record_diet_title);
		backTitle.setLeftText(R.string.back);
		backTitle.setCenterText(R.string.record_diet);
		
		saveButton = findViewById(R.id.record_diet_record_save);
		// Save starts disabled, and no method in this class turns it back on.
		saveButton.setEnabled(false);
		
		ViewGroup group = (ViewGroup) findViewById(R.id.record_diet_types);
		// There is one type view per child of the group, in layout order. The loop index is the
		// view index that fromMealCode maps meal codes onto, so index 3 is the snack slot that
		// selectMealType relies on.
		typeViews = new View[group.getChildCount()];
		for (int i = 0; i < typeViews.length; ++i)
		{
			typeViews[i] = group.getChildAt(i);
			typeViews[i].setOnClickListener(new RecordDietItemClickListener(this,i));
		}

		remarksInput = (EditText) findViewById(R.id.record_diet_remarks);
		remarksInput.addTextChangedListener(new RecordDietRemarksWatcher(this));
		remarksInput.setOnEditorActionListener(new RecordDietEditorActionListener(this));
		
		caloriesInput = (EditText) findViewById(R.id.record_diet_heat_value);
		recordTimeView = (TextView) findViewById(R.id.record_diet_record_time);
		
		
		mealTypeGroup = findViewById(R.id.record_diet_meal_type_group);
		mealTypeView = (TextView) findViewById(R.id.record_diet_meal_type);
		mealTypeView.setOnClickListener(new RecordDietSaveClickListener(this));
		
		// The meal type always comes from the current hour; the record branch below does not
		// change it.
		int type = getMealByCurrentHour();
		selectMealType(type);
		
		addImageView = (TextView) findViewById(R.id.record_diet_add_image);
		addImageView.setOnClickListener(new RecordDietResetClickListener(this));
		
		addedImage = (ImageView) findViewById(R.id.record_diet_added_image);
		addedImage.setOnClickListener(new RecordDietAddImageClickListener(this));
		
		record = getRecordFromIntent();
		if (record != null)
		{
			remarksInput.setText(record.food);
			// Concatenating with an empty string turns the int calories into text, so a record
			// with 0 calories shows "0".
			caloriesInput.setText(""+record.calories);
			
			// The time is parsed to epoch millis and also stored as the tag, because buildRecord
			// and showTimePicker read the Long from the tag, not from the formatted text.
			long time = DateUtil.parseTime(record.record_time);
			recordTimeView.setText(DateUtil.format(time, timeFormat));
			recordTimeView.setTag(time);
		}
		else
		{
			long curtime = System.currentTimeMillis();
			recordTimeView.setText(DateUtil.format(curtime, timeFormat));
			recordTimeView.setTag(curtime);
		}		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		hideSoftInput();
	}

	/**
	 * Hides the keyboard from whichever input of this window has it.
	 */
	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * Stores the code, highlights exactly one type view and shows the snack-type row only for the
	 * snack slot. For example, code 5 maps to index 3, so the row becomes visible and its label is
	 * the fifth name in the table. Code 4 maps to index 1 and hides the row.
	 */
	final void selectMealType(int type)
	{
		mealType = type;
		
		int index = fromMealCode(type);
		
		for (int i = 0; i < typeViews.length; ++i)
			typeViews[i].setSelected(false);
		
		typeViews[index].setSelected(true);
		
		if (index == 3)
			mealTypeGroup.setVisibility(View.VISIBLE);
		else
			mealTypeGroup.setVisibility(View.GONE);
		
		mealTypeView.setText(getMealTypeName(type));
	}
	
	/**
	 * Returns only the odd snack codes: hour 13 gives 3 and hour 21 gives 7.
	 */
	final int getDefaultMealByTime()
	{
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour >= 0 && hour < 5)
		{
			return 1; // 凌晨加餐
		}
		else if (hour >= 5 && hour < 14)
		{
			return 3; // 上午加餐
		}
		else if (hour >= 14 && hour < 20)
		{
			return 5; // 下午加餐
		}
		else
		{
			return 7; // 晚上加餐
		}
	}
	
	/**
	 * The main-meal windows are checked first, and the snack windows fill the gaps between them.
	 * For example, hour 10 falls in no meal window and yields 3, hour 18 yields 6, and hour 22
	 * falls through to 7.
	 */
	private int getMealByCurrentHour()
	{
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour >= 5 && hour < 9)
		{
			return 2; // 早餐
		}
		else if (hour >= 11 && hour < 14)
		{
			return 4; // 午餐
		}
		else if (hour >= 17 && hour < 20)
		{
			return 6; // 晚餐
		}
		else if (hour >= 0 && hour < 5)
		{
			return 1; // 凌晨加餐
		}
		else if (hour >= 9 && hour < 11)
		{
			return 3; // 上午加餐
		}
		else if (hour >= 14 && hour < 17)
		{
			return 5; // 下午加餐
		}
		else
		{
			return 7; // 晚上加餐
		}
	}
	
	/**
	 * Maps a type-view index to a meal code and undoes fromMealCode for indices 0 to 2. Any other
	 * index, including the snack slot 3, becomes code 1.
	 */
	int toMealCode(int index)
	{
		switch (index)
		{
			case 0: return 2; // 早餐
			case 1: return 4; // 午餐
			case 2: return 6; // 晚餐
		}
		return 1; // 凌晨加餐
	}
	
	/**
	 * Uses the same index-to-code pattern for the odd codes: indices 0 to 2 give 1, 3 and 5, and
	 * every other index gives 7.
	 */
	final int toMealCodeAlt(int index)
	{
		switch (index)
		{
			case 0: return 1;
			case 1: return 3;
			case 2: return 5;
		}
		return 7;
	}
	
	/**
	 * Even codes 2, 4 and 6 pick their own view. Every other code, including all odd codes and
	 * unknown values, lands on index 3.
	 */
	private int fromMealCode(int code)
	{
		switch (code)
		{
			case 2:	return 0; 
			case 4: return 1;
			case 6: return 2;
		}
		return 3;
	}
	
	/**
	 * Codes are 1-based into the table, so code 1 reads entry 0 and code 7 reads the last entry.
	 * Zero, negative values and values above 7 give an empty label.
	 */
	private String getMealTypeName(int code)
	{
		final String[] types = {
			"凌晨加餐", "早餐", "上午加餐", 
			"午餐", "下午加餐", "晚餐", "晚上加餐"};
		
		if (code > 0 && code <= types.length)
		{
			return types[code-1];
		}
		
		return "";
	}
	
	private DietRecordsResult.Record getRecordFromIntent()
	{
		String json = getIntent().getStringExtra("record");
		return JsonUtil.fromJson(json, DietRecordsResult.Record.class);
	}
	
	/**
	 * The dialog is built once and reused, but its options and listener are passed again on every
	 * show.
	 */
	final void showPhotoChooser()
	{
		if (photoDialog == null)
		{
			photoDialog = new SelectorDialog(this);
		}
		
		photoDialog.show(getResources().getStringArray(R.array.selector_take_photo),
			new RecordDietPhotoSourceListener(this));
		photoDialog.showAt(Gravity.BOTTOM);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 1 is a single pick or a camera capture, request 2 a set of media ids, and
		// request 3 clears the image. Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				// A camera capture can return no intent or no data URI, so the URI kept in
				// cameraUri is the fallback.
				Uri uri = data == null ? null : data.getData();
				
				if (uri == null)
				{
					uri = cameraUri;
				}
				
				if (uri != null)
				{
					String path = ImageFileUtil.getPath(this, uri);
					showImage(path);
				}
			}
			else if (requestCode == 2)
			{
				// Each id becomes a MediaStore content URI under the external images table.
				// Because showImage overwrites imagePath, only the last id in the array ends up in
				// the record.
				for (long id : data.getLongArrayExtra("intent.select_pic_ids"))
				{
					String path = ImageFileUtil.getPath(this, 
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI
								.buildUpon().appendPath(Long.toString(id)).build());
					showImage(path);
				}
			}
			else if (requestCode == 3)
			{
				if (data.hasExtra("intent.request.select.ids"))
				{
					ArrayList<String> list = data.getStringArrayListExtra("intent.request.select.ids");
					// Any non-empty id list clears the current image and restores the add button;
					// the ids themselves are not inspected.
					if (list != null && list.size() > 0)
					{
						addImageView.setVisibility(View.VISIBLE);
						addedImage.setVisibility(View.GONE);
						imagePath = null;
					}
				}
			}
		}
	}
	
	private void showImage(String path)
	{
		// The path is stored and the views are switched before loading, so an exception inside the
		// loader still leaves the path recorded and the image view shown.
		imagePath = path;
		addImageView.setVisibility(View.GONE);
		addedImage.setVisibility(View.VISIBLE);
		
		try
		{
			int size = getResources().getDimensionPixelSize(R.dimen.px140);
			ImageLoader.getInstance().displayImage(addedImage, path, size, R.drawable.shape_default_img_200, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	final void showMealTypeChooser()
	{
		if (mealTypeDialog == null)
		{
			mealTypeDialog = new TextPicker(this, new RecordDietWheelListener(this), "加餐类型", 
					new String[][] { getResources().getStringArray(R.array.record_diet_meal_type) });
		}
		
		// The picker row comes from the code by integer division. (mealType-1)/2 maps 1, 3, 5 and
		// 7 to rows 0 to 3, and an even code such as 4 also gives row 1.
		mealTypeDialog.setSelectedIndex(0, (mealType-1)/2);
		mealTypeDialog.showAt(Gravity.BOTTOM);
	}
	
	private void showTimePicker()
	{
		if (timeDialog == null)
		{
			// The picker is seeded from the tag only when it is first created; later calls reuse
			// the same dialog.
			timeDialog = new TimePicker(this, (byte) 63, (Long)recordTimeView.getTag());
			timeDialog.setCallback(new RecordDietDateSetListener(this));
		}
		timeDialog.showAt(Gravity.BOTTOM);
	}
	
	/**
	 * A fresh record is built instead of updating the one from the intent, so only the fields set
	 * here are sent. calories goes through NumberUtil.parseInt, and img stays unset when no image
	 * path was chosen.
	 */
	private DietRecordsResult.Record buildRecord()
	{
		DietRecordsResult.Record record = new DietRecordsResult.Record();
		record.food = remarksInput.getText().toString();
		record.calories = NumberUtil.parseInt(caloriesInput.getText().toString());
		record.record_time = DateUtil.toTimeString((Long)recordTimeView.getTag());
		record.edit_time = DateUtil.toTimeString(System.currentTimeMillis());
		record.type = mealType;
		if (imagePath != null && imagePath.length() > 0)
			record.img = new String[] { imagePath };
		return record;
	}
	
	public void onSetTime(View view)
	{
		showTimePicker();
	}
	
	/**
	 * The record is handed to DietRecordManager and the screen closes without waiting for any
	 * result.
	 */
	public void onSave(View view) 
	{
		DietRecordManager.getInstance().addOrUpdateRemoteRecord(buildRecord());
		finish();
	}
}
