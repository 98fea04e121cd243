/*
 * Lets the user create or edit a medical case record: a visit date, one of four check-box types, a
 * hospital name and a gallery of images. onCreate loads the record whose id arrives in the
 * "intent.cr.id" extra, or starts a fresh one, and initViews copies its fields into the views.
 * Clicks are routed to separate listener objects. showSourceDialog and showTakePhotoMenu open the
 * date picker and the photo-source menu, and images coming back from other screens arrive through
 * onActivityResult. onSave checks the inputs, writes the views back into the record, hands it to
 * MedicalCaseManager and closes the screen.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.data.MedicalCaseImageRecord;
import com.calbevel.patient.data.MedicalCaseRecord;
import com.calbevel.patient.chat.MedicalCaseManager;
import com.calbevel.patient.util.Util;
import com.calbevel.image.ImageFileUtil;
import com.calbevel.widget.CommonBackTitle;
import com.calbevel.widget.ImageGallary;
import com.calbevel.widget.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordCaseActivity extends AppActivity {
	TextView visitDateView;
	TextView sheetTypeView;
	TextView recipeTypeView;
	TextView filmTypeView;
	TextView pathologyTypeView ;
	ImageGallary gallery;
	/**
	 * Currently selected type: 0 means none, and 1, 2, 4 and 5 each check one of the four type
	 * views (see updateTypeSelection).
	 */
	private int caseType;
	com.calbevel.widget.dialog.TimePicker sourceDialog;
	com.calbevel.widget.dialog.SelectorDialog photoSheet;
	private EditText hospitalInput;
	/**
	 * Holds the chosen visit date; onSave stores its time into the record and refuses a date after
	 * the current moment.
	 */
	Calendar calendar;
	/**
	 * Fallback image location for request code 1 when the returned intent carries no data URI.
	 */
	Uri photoUri;
	private Drawable uncheckIcon;
	private Drawable checkIcon;
	/**
	 * Record being edited; after onCreate it is never null, because it is either loaded by id or
	 * newly created.
	 */
	private MedicalCaseRecord caseRecord;
	private View.OnClickListener galleryClickListener = new RecordCaseImageClickListener(this);
	
	private View.OnClickListener addClickListener = new RecordCaseActionClickListener(this);
	private View.OnClickListener typeClickListener = new RecordCaseViewClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = "RecordCaseActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_case);
		Intent intent = getIntent();
		if (intent != null) {
			// An id the manager does not know leaves caseRecord null, so it falls through to a new
			// empty record below, and saving then adds it as a new case.
			if (intent.hasExtra("intent.cr.id")) {
				int id = intent.getIntExtra("intent.cr.id", -1);
				caseRecord = MedicalCaseManager.getInstance().getRecordById(id);
			}
		}
		if (caseRecord == null) {
			caseRecord = new MedicalCaseRecord();
		}
		initTitle();
		initViews();
	}

	private void initTitle() {
		CommonBackTitle title = (CommonBackTitle)findViewById(R.id.record_case_title);
		title.setLeftText(R.string.record);
		title.setCenterText(R.string.record_case_add_new);
	}
	private void initViews() {
		calendar = Calendar.getInstance();
		gallery = (ImageGallary)findViewById(R.id.record_case_gallary);
		gallery.setAddClickListener(addClickListener);
		gallery.setOnClickListener(galleryClickListener);
		
		visitDateView = (TextView)findViewById(R.id.record_case_visit_date);
		visitDateView.setOnClickListener(typeClickListener);
		
		sheetTypeView = (TextView)findViewById(R.id.record_case_type_sheet);
		sheetTypeView.setOnClickListener(typeClickListener);
		
		recipeTypeView = (TextView)findViewById(R.id.record_case_type_recipe);
		recipeTypeView.setOnClickListener(typeClickListener);
		
		filmTypeView = (TextView)findViewById(R.id.record_case_type_film);
		filmTypeView.setOnClickListener(typeClickListener);
		
		pathologyTypeView = (TextView)findViewById(R.id.record_case_type_pathology);
		pathologyTypeView.setOnClickListener(typeClickListener);
		
		hospitalInput = (EditText)findViewById(R.id.record_case_hospital);
		hospitalInput.setOnEditorActionListener(new RecordCaseEditorActionListener(this));
		
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
		// the minimum size; without them the check-box icons would have empty bounds and not show.
		uncheckIcon = getResources().getDrawable(R.drawable.check_box_uncheck);
		uncheckIcon.setBounds(0, 0, uncheckIcon.getMinimumWidth(), uncheckIcon.getMinimumHeight());
		checkIcon = getResources().getDrawable(R.drawable.check_box_check);
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
		
		// The date text is filled only when the record already has a date; otherwise it stays
		// empty and onSave asks for a date. MONTH is zero-based, hence the +1, so month index 2 is
		// shown as 3.
		Date date = caseRecord.getDate();
		if (date != null) {
			calendar.setTime(date);
			visitDateView.setText(getString(R.string.record_case_date, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
		}
		
		hospitalInput.setText(caseRecord.getHospital());
		Util.anchorEditText(hospitalInput);
		
		List<MedicalCaseImageRecord> list = caseRecord.getAllImages();
		
		// The local file is preferred when its path is non-empty and the file exists; otherwise
		// the network copy is shown.
		for (MedicalCaseImageRecord record : list) {
			String path = record.getLocalImage();
			if (Util.isEmpty(path) || !Util.isFile(path)) {
				path = record.getNetImage();
			}			
			gallery.addImage(path);
		}
		
		// caseType starts at 0, so a stored type of 0 stays 0 through the toggle, and any other
		// stored type becomes selected.
		updateTypeSelection(caseRecord.getType());
	}
	
	// Selecting the current type again clears the selection.
	void updateTypeSelection(int type) {
		// Example: with caseType 2, passing 2 resets it to 0 and clears every box, while passing 4
		// moves the check to the film view.
		if (caseType == type) {
			caseType = 0;
		} else {
			caseType = type;
		}
		
		// Each branch checks exactly one of the four views and unchecks the rest; any other value,
		// including 0 or 3, unchecks all four.
		if (caseType == 2) {
			sheetTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			recipeTypeView.setCompoundDrawables(checkIcon, null, null, null);
			filmTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			pathologyTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
		} else if (caseType == 1) {
			recipeTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			sheetTypeView.setCompoundDrawables(checkIcon, null, null, null);
			filmTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			pathologyTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
		} else if (caseType == 4) {
			sheetTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			recipeTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			filmTypeView.setCompoundDrawables(checkIcon, null, null, null);
			pathologyTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
		} else if (caseType == 5) {
			sheetTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			recipeTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			filmTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			pathologyTypeView.setCompoundDrawables(checkIcon, null, null, null);
		} else {
			sheetTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			recipeTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			filmTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
			pathologyTypeView.setCompoundDrawables(uncheckIcon, null, null, null);
		}
	}
	
	/**
	 * The picker is built once, with the byte argument 7 and the date callback, and is then reused
	 * on later clicks.
	 */
	final void showSourceDialog() {
		if (sourceDialog == null) {
			sourceDialog = new com.calbevel.widget.dialog.TimePicker(this, (byte) 7);
			sourceDialog.setCallback(new RecordCaseDateListener(this));
		}
		sourceDialog.showAt(Gravity.BOTTOM);
	}
	
	/**
	 * The selector is created once, but its items and listener are passed again on every show.
	 */
	final void showTakePhotoMenu() {
		if (photoSheet == null) {
			photoSheet = new com.calbevel.widget.dialog.SelectorDialog(this);
		}
		photoSheet.show(getResources().getStringArray(R.array.selector_take_photo), new RecordCasePhotoSourceListener(this));
		photoSheet.showAt(Gravity.BOTTOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Code 1 brings one image: the data URI if there is one, otherwise photoUri. The URI
			// is turned into a file path before it goes into the gallery.
			if (requestCode == 1) {
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				}
		
				if (uri == null) {
					uri = photoUri;
				}
				
				if (uri != null) {
					String path = ImageFileUtil.getPath(this, uri);
					gallery.addImage(path);
				}
			} else if (requestCode == 2) {
				// Code 2 returns MediaStore image ids. Each id becomes a content URI by appending
				// it to the external images URI, so id 42 gives that URI plus "/42", and the URI
				// is then resolved to a path.
				final long[] ids = data.getLongArrayExtra("intent.select_pic_ids");
				for (long id : ids) {
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
					String path = ImageFileUtil.getPath(this, uri);
					gallery.addImage(path);
				}
			} else if (requestCode == 3) {
				// Code 3 returns the paths to drop from the gallery; without that extra nothing
				// changes.
				if (data.hasExtra("intent.request.select.ids")) {
					final List<String> photoIds = data.getStringArrayListExtra("intent.request.select.ids");
					for (String path : photoIds) {
						gallery.removeImage(path);
					}
				}
			}
		}
	}

	public void onSave(View view) {
		// A visit date later than now is rejected with a toast before any other check runs.
		if (calendar.compareTo(Calendar.getInstance()) <= 0) {
			List<String> imgs = gallery.getPaths();
			// The checks run in order: at least one image, then a visit date on screen. The first
			// one that fails shows its message and nothing is saved.
			if (imgs.size() == 0) {
				showToast(getString(R.string.record_case_error_no_img));
			} else if (Util.isEmpty(visitDateView.getText().toString())) {
				showToast(getString(R.string.record_case_error_no_date));
			} else {
				caseRecord.setDate(calendar.getTime());
				caseRecord.setType(caseType);
				caseRecord.setHospital(hospitalInput.getText().toString());
				// Image records are rebuilt from scratch out of the gallery paths, so removed
				// images drop out and the remaining ones are re-created. A path that Util.isNetImg
				// accepts is stored as the net image, and any other path as the local image.
				caseRecord.clearImageRecord();
				for (String path : imgs) {
					final MedicalCaseImageRecord record = new MedicalCaseImageRecord(caseRecord);
					if (Util.isNetImg(path)) {
						record.setNetImage(path);
					} else {
						record.setLocalImage(path);
					}
					caseRecord.addImageRecord(record);
				}
				// The second argument is passed as true, and the screen closes right after the
				// record is handed over.
				MedicalCaseManager.getInstance().addOrUpdateRecord(caseRecord, true);
				finish();
			}
		} else {
			ToastUtil.show(this, R.string.toast_wrong_time, Toast.LENGTH_SHORT).show();
		}
	}
}
