/*
 * Shows a swipeable, full-screen pager of images in one of three modes: plain viewing, delete or
 * multi-select. The static launchers pack the mode, data source, start index and image paths into
 * intent extras. onCreate first measures the usable screen. Then readIntentExtras fills
 * imageItems, either from a path list or by starting a MediaStore loader, and the title bar and
 * pager are built after it. In select mode, loadImages later rebuilds imageItems and cursorIds
 * from the cursor and moves the pager to the start image. finishWithResult returns the index, the
 * paths or the checked ids, depending on the mode.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;

import com.calbevel.base.AppActivity;
import com.calbevel.common.Logger;
import com.calbevel.patient.R;
import com.calbevel.patient.adapter.ImageAdapter;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.CommonTitle;
import com.calbevel.widget.MutipleTouchViewPager;

import java.util.ArrayList;

public class ImageViewActivity extends AppActivity implements LoaderCallbacks {
	public static final String INTENT_IMAGE_VIEWER_MODE = "intent.image.viewer.mode";
	public static final String INTENT_IMAGE_VIEWER_DATA = "intent.image.viewer.data";
	public static final String INTENT_IMAGE_VIEWER_INDEX = "intent.image.viewer.index";
	public static final String INTENT_IMAGE_VIEWER_DATA_SOURCE = "intent.image.viewer.data.source";
	public static final String INTENT_IMAGE_VIEWER_MAX_COUNT = "intent.image.viewer.max.count";
	/**
	 * The MediaStore _ID of the image to open first in select mode. When this extra is absent,
	 * cursorId becomes -1.
	 */
	public static final String INTENT_IMAGE_VIEWER_CURSOR_ID = "intent.image.viewer.cursor.id";

	public static final String INTENT_IMAGE_VIEWER_TITLE = "intent.image.viewer.title";

	public static final String INTENT_REQUEST_SELECT_IDS = "intent.request.select.ids";
	public static final String INTENT_REQUEST_INDEX = "intent.request.index";
	public static final String INTENT_REQUEST_DONE = "intent.request.done";

	/**
	 * The modes are the consecutive values 0, 1 and 2. initTitleBar, updateTitle and
	 * finishWithResult each branch on them, and any other value gets no mode-specific handling.
	 */
	public static final int MODE_IMAGE_VIEWER = 0x00;
	public static final int MODE_IMAGE_DELETE = MODE_IMAGE_VIEWER + 1;
	public static final int MODE_IMAGE_SELECT = MODE_IMAGE_DELETE + 1;

	/**
	 * SOURCE_ID_LIST means a caller-supplied list of paths and is accepted only in viewer or
	 * delete mode. The other two sources query MediaStore and are accepted only in select mode.
	 */
	public static final int SOURCE_ID_LIST = 0x00;
	public static final int SOURCE_ALL_PICS = SOURCE_ID_LIST + 1;
	public static final int SOURCE_SELECTED_PICS = SOURCE_ALL_PICS + 1;

	MutipleTouchViewPager viewPager;
	ImageAdapter adapter;
	CommonTitle titleBar;
	CommonBtn doneButton;

	private String titlePrefix;
	private View footer;
	private int screenWidth;
	private int screenHeight;

	private int mode = MODE_IMAGE_VIEWER;
	private int dataSource = SOURCE_ID_LIST;
	/**
	 * This is the 0-based page shown. updateTitle uses it for the progress text, and
	 * finishWithResult returns it in viewer and select mode.
	 */
	int currentIndex = 0;

	private long cursorId = 0;

	/**
	 * The selection limit shown on the done button. It stays 6 unless the max-count extra
	 * overrides it in select mode.
	 */
	int maxCount = 6;

	private View.OnClickListener doneClickListener = new ImageViewActionClickListener(this);

	/**
	 * The same raw list is handed to the adapter. It holds path Strings for SOURCE_ID_LIST and
	 * ImagePageInfo pages after a MediaStore load.
	 */
	ArrayList imageItems = new ArrayList();
	ArrayList selectedPaths = new ArrayList();
	
	/**
	 * In select mode this list runs parallel to imageItems, so cursorIds.get(i) is the MediaStore
	 * id of page i.
	 */
	ArrayList<Long> cursorIds = new ArrayList<Long>();

	/**
	 * Ids of the checked images, seeded from the long[] data extra and returned as a long[] by
	 * finishWithResult.
	 */
	ArrayList<Long> checkedIds = new ArrayList<Long>();

	private Intent resultIntent = new Intent();

	/**
	 * The caller receives the outcome in its onActivityResult under requestCode. The slide-up
	 * entry animation is paired with the slide-down exit used when finishing.
	 */
	public static void startForResult(Activity activity, int requestCode, int mode, int dataSource, int index, ArrayList imagePaths) {
		Intent intent = new Intent(activity, ImageViewActivity.class);
		intent.putExtra(INTENT_IMAGE_VIEWER_MODE, mode);
		intent.putExtra(INTENT_IMAGE_VIEWER_DATA_SOURCE, dataSource);
		intent.putExtra(INTENT_IMAGE_VIEWER_INDEX, index);
		intent.putStringArrayListExtra(INTENT_IMAGE_VIEWER_DATA, imagePaths);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
	}

	public static void startWithImage(Activity activity, String imagePath) {
		ArrayList data = new ArrayList();
		data.add(imagePath);
		startWithImages(activity, data);
	}

	/**
	 * No mode, source or index extra is set, so readIntentExtras keeps the defaults: viewer mode,
	 * the path-list source and index 0.
	 */
	public static void startWithImages(Activity activity, ArrayList imagePaths) {
		Intent intent = new Intent(activity, ImageViewActivity.class);
		intent.putStringArrayListExtra(INTENT_IMAGE_VIEWER_DATA, imagePaths);
		// titlePrefix is concatenated in front of the progress text as-is, so this empty title keeps
		// the prefix blank. A missing title extra would leave titlePrefix null.
		intent.putExtra(INTENT_IMAGE_VIEWER_TITLE, "");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
	}

	/**
	 * Looks up the platform dimen by name. getIdentifier returns 0 when the resource does not
	 * exist, so the method then returns 0.
	 */
	private int getStatusBarHeightOrZero() {
		int result = 0;
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = this.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Each mode packs a different result. For example, select mode with checkedIds [12, 40]
	 * unboxes them into long[]{12, 40} and also sets the done flag to true.
	 */
	final void finishWithResult() {
		if (this.mode == MODE_IMAGE_VIEWER) {
			resultIntent.putExtra(INTENT_REQUEST_INDEX, currentIndex);
		} else if (this.mode == MODE_IMAGE_DELETE) {
			resultIntent.putStringArrayListExtra(INTENT_REQUEST_SELECT_IDS, selectedPaths);
		} else if (this.mode == MODE_IMAGE_SELECT) {
			resultIntent.putExtra(INTENT_REQUEST_INDEX, currentIndex);
			int size = checkedIds.size();
			long checked[] = new long[size];
			for (int i = 0; i < size; i++) {
				checked[i] = checkedIds.get(i);
			}
			resultIntent.putExtra(INTENT_REQUEST_SELECT_IDS, checked);
			resultIntent.putExtra(INTENT_REQUEST_DONE, true);
		}
		setResult(RESULT_OK, resultIntent);
		finish();
		overridePendingTransition(0, R.anim.anim_from_top_down);
	}

	/**
	 * This must run after screenWidth and screenHeight are set, because it ends by creating the
	 * adapter with them.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra(INTENT_IMAGE_VIEWER_MODE)) {
			mode = intent.getIntExtra(INTENT_IMAGE_VIEWER_MODE, MODE_IMAGE_VIEWER);
		}

		if (intent.hasExtra(INTENT_IMAGE_VIEWER_DATA_SOURCE)) {
			dataSource = intent.getIntExtra(INTENT_IMAGE_VIEWER_DATA_SOURCE, SOURCE_ID_LIST);
		}

		// Viewer and delete modes only work with SOURCE_ID_LIST. Any other source only logs, which
		// leaves imageItems empty.
		if (mode == MODE_IMAGE_VIEWER || mode == MODE_IMAGE_DELETE) {
			if (intent.hasExtra(INTENT_IMAGE_VIEWER_TITLE)) {
				this.titlePrefix = intent.getStringExtra(INTENT_IMAGE_VIEWER_TITLE);
			}
			if (dataSource == SOURCE_ID_LIST) {
				if (intent.hasExtra(INTENT_IMAGE_VIEWER_INDEX)) {
					this.currentIndex = intent.getIntExtra(INTENT_IMAGE_VIEWER_INDEX, 0);
					// A negative start index is clamped to 0. An index past the end of the list is
					// not checked here.
					if (currentIndex < 0) {
						Logger.e(tag, "INTENT_IMAGE_VIEWER_INDEX less than 0!");
						this.currentIndex = 0;
					}
				}

				// The path-list extra is required in this branch, because the loop iterates over
				// the returned list directly.
				ArrayList<String> imagePaths = intent.getStringArrayListExtra(INTENT_IMAGE_VIEWER_DATA);
				for (String path : imagePaths) {
					imageItems.add(path);
				}
			} else {
				Logger.e(tag, "WRONG PARAM!");
			}
		} else if (mode == MODE_IMAGE_SELECT) {
			if (intent.hasExtra(ImageViewActivity.INTENT_IMAGE_VIEWER_MAX_COUNT)) {
				maxCount = intent.getIntExtra(ImageViewActivity.INTENT_IMAGE_VIEWER_MAX_COUNT, 6);
			}
			// Select mode expects the data extra as a long[] of checked ids, not as a list of
			// paths.
			if (this.dataSource == SOURCE_ALL_PICS || this.dataSource == SOURCE_SELECTED_PICS) {
				// -1 means: start at the first checked image
				if (intent.hasExtra(INTENT_IMAGE_VIEWER_CURSOR_ID)) {
					cursorId = intent.getLongExtra(INTENT_IMAGE_VIEWER_CURSOR_ID, 0);
				} else {
					cursorId = -1;
				}
				long data[] = intent.getLongArrayExtra(INTENT_IMAGE_VIEWER_DATA);
				for (long id : data) {
					checkedIds.add(id);
				}
				// Loader 0 uses this activity as its callbacks, so the query comes from
				// onCreateLoader and the rows reach loadImages.
				getSupportLoaderManager().initLoader(0, null, this);
			} else {
				Logger.e(tag, "WRONG PARAM!");
			}
		} else {
			Logger.e(tag, "WRONG PARAM!");
		}

		// In select mode the adapter starts with an empty list, which loadImages replaces once the
		// cursor arrives.
		adapter = new ImageAdapter(this, screenWidth, screenHeight);
		adapter.setItems(imageItems);
	}

	private void initTitleBar() {
		titleBar = (CommonTitle) findViewById(R.id.image_viewer_title);
		if (this.mode == MODE_IMAGE_VIEWER) {
			titleBar.setLeftIconRes(R.drawable.icon_back_2, 0);
		} else if (mode == MODE_IMAGE_DELETE) {
			titleBar.setLeftIconRes(R.drawable.icon_close, 0);
			titleBar.setRightIconRes(R.drawable.icon_delete, 0);
			titleBar.setRightClickListener(new ImageViewDeleteClickListener(this));
		} else if (mode == MODE_IMAGE_SELECT) {
			titleBar.setLeftIconRes(R.drawable.icon_close, 0);
			titleBar.setRightClickListener(new ImageViewSelectClickListener(this));
		}
		// Every mode shares the same back-button listener. Only delete and select modes attach a
		// right-side listener.
		titleBar.setLeftClickListener(new ImageViewBackClickListener(this));
		updateTitle();
	}

	/**
	 * Builds the progress text as position and total. For example, currentIndex 0 with 5 items
	 * gives 1 and 5.
	 */
	final void updateTitle() {
		if (this.mode == MODE_IMAGE_VIEWER) {
			this.titleBar.setCenterText(titlePrefix + getString(R.string.select_pic_title_progress, currentIndex + 1, imageItems.size()));
		} else if (mode == MODE_IMAGE_DELETE) {
			titleBar.setCenterText(getString(R.string.select_pic_title_selected, currentIndex + 1, imageItems.size()));
		} else if (this.mode == MODE_IMAGE_SELECT && cursorIds.size() > currentIndex) {
			this.titleBar.setCenterText(getString(R.string.select_pic_title_progress, currentIndex + 1, imageItems.size()));
			long id = cursorIds.get(currentIndex);
			boolean checked = checkedIds.contains(id);
			// The right-side icon shows whether the current page's MediaStore id is among the
			// checked ids.
			this.titleBar.setRightIconRes(checked ? R.drawable.icon_multi_check : R.drawable.icon_multi_uncheck, 0);
		}
	}

	private void initViewPager() {
		viewPager = (MutipleTouchViewPager) findViewById(R.id.image_viewer);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setAdapter(adapter);
		// In select mode the start page is not known yet, so loadImages sets it after scanning the
		// cursor.
		if (mode == MODE_IMAGE_VIEWER || mode == MODE_IMAGE_DELETE) {
			viewPager.setCurrentItem(currentIndex, false);
		}

		footer = findViewById(R.id.image_viewer_footer);
		// With the path-list source the footer is hidden and doneButton is never looked up, so it
		// stays null.
		if(dataSource == SOURCE_ID_LIST){
			footer.setVisibility(View.GONE);
		}else{
			doneButton = (CommonBtn) findViewById(R.id.image_viewer_select_pic_done);
			doneButton.setOnClickListener(doneClickListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tag is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		this.tag = "ImageViewActivity";
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_viewer);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// The height passed to the adapter excludes the status bar. For example, 1920 pixels minus
		// a 72-pixel bar gives 1848.
		this.screenHeight = dm.heightPixels - getStatusBarHeightOrZero();

		// Order matters here: readIntentExtras needs the screen size for the adapter, and the next
		// two calls need the mode and the adapter it sets up.
		readIntentExtras();
		initTitleBar();
		initViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult makes the caller receive RESULT_CANCELED with no index or
		// selection.
		finish();
		overridePendingTransition(0, R.anim.anim_from_top_down);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		CursorLoader c = null;
		if ((this.dataSource == SOURCE_SELECTED_PICS)
				&& this.checkedIds.size() > 0) {
			// only the checked images: (_size > 100) AND ((_id=..) OR (_id=..) ...)
			StringBuilder selection = new StringBuilder();
			selection.append("(");
			selection.append(MediaStore.Images.Media.SIZE);
			selection.append(" > ");
			selection.append(100);
			selection.append(") AND (");

			// For checked ids 5 and 9, this loop appends (_id=5) OR (_id=9).
			for (int i = 0; i < checkedIds.size(); i++) {
				long checkedId = this.checkedIds.get(i);
				if (i != 0) {
					selection.append(" OR ");
				}
				selection.append("(");
				selection.append(MediaStore.Images.Media._ID);
				selection.append("=");
				selection.append(checkedId);
				selection.append(")");
			}
			selection.append(")");
			// loadImages reads column 0 as the id and column 1 as an int rotation, so the
			// projection must list those two columns first.
			c = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectPicActivity.PROJECTION, selection.toString(), null, "date_modified DESC");
		} else {
			c = new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectPicActivity.PROJECTION, "_size > 100", null,
					"date_modified DESC");
		}
		return c;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		loadImages(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * The lists are rebuilt from scratch, and the start page is the first matching row. For
	 * example, with cursorId -1, checkedIds {9} and rows with ids 20, 9 and 5, currentIndex
	 * becomes 1. If no row matches, currentIndex keeps its previous value.
	 */
	public void loadImages(Loader loader, Cursor cursor) {
		if (cursor != null) {
			imageItems.clear();
			cursorIds.clear();
			// On an empty cursor, isAfterLast is already true, so the loop is skipped and both
			// lists stay empty.
			cursor.moveToFirst();
			int i = 0;
			boolean set = false;
			while (!cursor.isAfterLast()) {
				long id = cursor.getLong(0);
				int rotate = cursor.getInt(1);
				if (!set) {
					if (cursorId == -1) {
						if (checkedIds.contains(id)) {
							this.currentIndex = i;
							set = true;
						}
					} else {
						if (id == cursorId) {
							this.currentIndex = i;
							set = true;
						}
					}
				}
				// Appends the id to the images URI, so id 42 becomes EXTERNAL_CONTENT_URI/42.
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
				imageItems.add(new ImagePageInfo(ImageViewActivity.this, contentUri, rotate));
				cursorIds.add(id);
				i++;
				cursor.moveToNext();
			}
			// The title is refreshed only after the lists are rebuilt, and the pager is
			// repositioned only after the adapter has the new items. The done button shows the
			// checked count against maxCount, for example 2 and 6.
			updateTitle();
			adapter.setItems(imageItems);
			viewPager.setCurrentItem(currentIndex, false);
			doneButton.setText(getString(R.string.select_pic_done, checkedIds.size(), maxCount));
		}
	}
}
