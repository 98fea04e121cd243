/*
 * Shows the device's images in a grid and lets the user pick up to maxCount of them (6 unless the
 * intent supplies a count), then returns their ids sorted with idComparator. A CursorLoader
 * queries MediaStore for images larger than 100 bytes, most recently modified first, and its
 * cursor is swapped into the grid adapter. selectedIds holds the picks, and updateHint keeps the
 * hint text, preview button and done button in step with it. Preview opens ImageViewActivity with
 * the picks; its result can replace the selection, finish the picker or scroll the grid.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calbevel.base.AppActivity;
import com.calbevel.patient.R;
import com.calbevel.widget.CommonBtn;
import com.calbevel.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectPicActivity extends AppActivity implements LoaderCallbacks {

    /**
     * Only these two columns are loaded; CursorAdapter needs _id, and the grid can read nothing
     * else from the cursor.
     */
    public static final String[] PROJECTION = {"_id", "orientation"};

    private GridView gridView;
    private CursorAdapter gridAdapter = null;
    private TextView hintText;
    private CommonBtn previewButton;
    private CommonBtn doneButton;
    int maxCount = 6;

    /**
     * Picked MediaStore image ids, stored as Long.
     */
    ArrayList selectedIds = new ArrayList();
    /**
     * Sorts selectedIds before they are previewed or returned.
     */
    private Comparator idComparator = new LongDescendingComparator(this);

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.select_pic_title);
        title.setCenterText(R.string.album);
        title.setRightText(R.string.cancel);
        title.setRightClickListener(new SelectPicCancelClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tag = "SelectPicActivity";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);

        Intent intent = getIntent();
        // The hasExtra check keeps the default of 6 when the caller gives no count.
        if (intent != null && intent.hasExtra("intent.select_pic_count")) {
            maxCount = intent.getIntExtra("intent.select_pic_count", 0);
        }

        initTitle();
        initGrid();
    }

    private void initGrid() {
        gridView = (GridView) findViewById(R.id.select_pic_gridview);
        // Starts with no cursor; the loader supplies one in onLoadFinished.
        gridAdapter = new SelectPicCursorAdapter(this, this, null, 0);
        gridView.setAdapter(gridAdapter);

        getSupportLoaderManager().initLoader(0, null, this);

        previewButton = (CommonBtn) findViewById(R.id.select_pic_preview);
        doneButton = (CommonBtn) findViewById(R.id.select_pic_done);
        hintText = (TextView) findViewById(R.id.select_pic_hint);
        // Called only after the hint and both buttons are looked up, because updateHint writes to
        // all three.
        updateHint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    public void onLoaderReset(Loader loader) {
        // Drops the loader's cursor so the adapter stops using it once the loader resets.
        gridAdapter.swapCursor(null);
    }

    /**
     * The sorted Long ids are unboxed into a long[] for the intent. For example, two picks give an
     * array of length 2 under intent.select_pic_ids.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        Collections.sort(selectedIds, idComparator);
        long[] arr = new long[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            arr[i] = (Long) selectedIds.get(i);
        }
        data.putExtra("intent.select_pic_ids", arr);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }

    public void onDone(View view) {
        finishWithResult();
    }

    /**
     * Does nothing when nothing is selected. Request code 1 is the one onActivityResult acts on.
     */
    public void onPreview(View view) {
        Collections.sort(selectedIds, idComparator);
        if (selectedIds.size() > 0) {
            Intent intent =
                    new Intent(this, ImageViewActivity.class);
            intent.putExtra("intent.image.viewer.mode", 2);
            intent.putExtra("intent.image.viewer.max.count", maxCount);
            intent.putExtra("intent.image.viewer.data.source", 2);
            long[] arr = new long[selectedIds.size()];
            for (int i = 0; i < selectedIds.size(); i++) {
                arr[i] = (Long) selectedIds.get(i);
            }
            intent.putExtra("intent.image.viewer.data", arr);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
        }
    }

    /**
     * The done text is built from the selected count and the maximum, for example 2 and 6.
     */
    final void updateHint() {
        if (selectedIds.size() > 0) {
            hintText.setVisibility(View.GONE);
            previewButton.setVisibility(View.VISIBLE);
        } else {
            hintText.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);
        }

        hintText.setText(getString(R.string.select_pic_hint, new Object[]{maxCount}));
        doneButton.setText(getString(R.string.select_pic_done, new Object[]{selectedIds.size(), maxCount}));
    }

    /**
     * Only the preview's OK result is handled. Returned ids replace the whole selection, and a
     * true done flag finishes the picker with them at once. A returned index scrolls the grid only
     * when that cell is outside the visible range.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data.hasExtra("intent.request.select.ids")) {
                long[] ids = data.getLongArrayExtra("intent.request.select.ids");
                selectedIds.clear();
                for (long id : ids) {
                    selectedIds.add(id);
                }
                if (data.getBooleanExtra("intent.request.done", false)) {
                    finishWithResult();
                }
                updateHint();
                gridAdapter.notifyDataSetChanged();
            }
            if (data.hasExtra("intent.request.index")) {
                int index = data.getIntExtra("intent.request.index", 0);
                if (index < gridView.getFirstVisiblePosition() || index > gridView.getLastVisiblePosition()) {
                    gridView.smoothScrollToPosition(index);
                }
            }
        }
    }

    public void onCursorLoaded(Loader loader, Cursor data) {
        gridAdapter.swapCursor(data);
    }

    /**
     * _size is in bytes, so files of 100 bytes or less are left out.
     */
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                "_size > 100", null,
                "date_modified DESC");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same closing animation as finishWithResult.
        overridePendingTransition(0, R.anim.anim_from_top_down);
    }
}
