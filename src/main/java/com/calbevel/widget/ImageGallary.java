/*
 * Lays out an add-image button and picture thumbnails in a grid of three columns centered
 * horizontally: one row when there are at most three children, a fixed-width three-column grid
 * otherwise. Construction reads sizes from styled attributes, falling back to dimension resources,
 * and adds the add button as the only child. Each added image is inserted just before the last
 * child, so the add button stays last and child i shows paths entry i. onMeasure derives the
 * height from the number of rows, and onLayout places each child at imageWidth by imageHeight.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.R;
import com.calbevel.patient.StyleableIds;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 显示图片的 ViewGroup
 */
public class ImageGallary extends ViewGroup {

	/**
	 * Three columns by two rows; onMeasure sizes the view for at most columnCount * rowCount
	 * children.
	 */
	private final int columnCount = 3;

	private final int rowCount = 2;

	private int imageWidth;

	private int imageHeight;

	/**
	 * Padding captured once in readAttributes; layout and measuring use these saved values, so
	 * later setPadding calls do not move the children.
	 */
	private int savedPaddingTop;

	private int savedPaddingBottom;

	/**
	 * Space above the first row; with a single row onMeasure also uses it below, and marginBottom
	 * applies only once a second row exists.
	 */
	private int marginTop;

	private int marginBottom;

	private int horizontalPadding;

	private int verticalPadding;

	/**
	 * 添加图片用的 ImageView
	 */
	private ImageView addButton;

	/**
	 * Number of children including the add button; it is 1 after construction and decides both the
	 * insert position and the row count.
	 */
	private int count = 0;

	/**
	 * Given to image views as they are created; images added earlier keep whatever listener was
	 * set at their creation.
	 */
	private View.OnClickListener clickListener = null;

	private View.OnLongClickListener longClickListener = null;

	private ArrayList paths = new ArrayList();

	public ImageGallary(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public ImageGallary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	/**
	 * Called from both constructors before any image exists, so addChildView puts the add button
	 * at index 0.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray attrAry = getContext().obtainStyledAttributes(attrs, StyleableIds.ImageGallary);
		// attribute indices: 0 width, 1 height, 2 horizontal padding, 3 vertical padding, 4 margin top, 5 margin bottom
		imageWidth = attrAry.getDimensionPixelSize(0,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_width));
		imageHeight = attrAry.getDimensionPixelSize(1,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_height));
		marginTop = attrAry.getDimensionPixelSize(4,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_margin_top));
		marginBottom = attrAry.getDimensionPixelSize(5,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_margin_bottom));
		horizontalPadding = attrAry.getDimensionPixelSize(2,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_horizontal_padding));
		verticalPadding = attrAry.getDimensionPixelSize(3,
				getResources().getDimensionPixelSize(R.dimen.image_gallary_vertical_padding));
		attrAry.recycle();

		savedPaddingTop = getPaddingTop();
		savedPaddingBottom = getPaddingBottom();

		addButton = new ImageView(getContext());
		addButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addButton.setImageResource(R.drawable.add_record_bg);
		addButton.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
		addChildView(addButton);
	}

	private void addChildView(View view) {
		// Inserts before the last child: the add button goes to index 0 while count is 0, the
		// first image goes to index 0 ahead of the button, the next to index 1, and so on.
		addView(view, Math.max(0, count - 1));
		// Children are measured here with exact sizes because onMeasure never measures them.
		view.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
		count++;
		requestLayout();
	}

	public int indexOfView(View v) {
		return indexOfChild(v);
	}

	public boolean addImage(String path) {
		boolean flag = false;
		// count includes the add button, so an image is accepted while there are at most six
		// children, which allows up to seven; otherwise it returns false and adds nothing.
		if (count  <= 6) {
			paths.add(path);
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Load failures are printed and ignored; the image view is still added with its
			// background.
			try {
				ImageLoader.getInstance().displayImage(img, path, Math.max(imageHeight, imageWidth),
						R.drawable.shape_default_img_200, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			img.setOnClickListener(clickListener);
			img.setOnLongClickListener(longClickListener);
			img.setBackgroundResource(R.color.lable_bg);
			addChildView(img);
			flag = true;
		}
		return flag;
	}

	public void removeImage(String path) {
		// Removes only the first matching path; images fill children 0..count-2 in path order, so
		// the path index is also the child index and the add button stays last.
		int index = paths.indexOf(path);
		if (index >= 0 && index < paths.size()) {
			paths.remove(index);
			removeViewAt(index);
			count--;
		}
	}

	public ArrayList getPaths() {
		// Returns a copy so callers cannot change the list that mirrors the child order.
		return new ArrayList(paths);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// JUnit's Assert throws when count is outside 1..7, which is columnCount * rowCount plus
		// one.
		Assert.assertEquals(count > 0 && count <= columnCount * rowCount + 1, true);

		if (count <= columnCount) {
			// Centers the row from the real child count, e.g. width 1000, imageWidth 200,
			// horizontalPadding 50 and count 2 give start (1000 - 400 - 50) / 2 = 275, then 525.
			int start = (right - left - imageWidth * count - horizontalPadding * (count - 1)) / 2;
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				v.layout(start, savedPaddingTop + marginTop, start + imageWidth, savedPaddingTop + imageHeight + marginTop);
				start += imageWidth + horizontalPadding;
			}
		} else {
			// Column is i % 3 and row is i / 3; the start always reserves three columns so a short
			// last row stays aligned with the one above.
			for (int i = 0; i < count; i++) {
				int j = i % 3;
				int start = (right - left - imageWidth * 3 - horizontalPadding * 2) / 2;
				int l = start + j * (imageWidth + horizontalPadding);
				int k = i / 3;
				int t = savedPaddingTop + k * (verticalPadding + imageHeight) + marginTop;
				getChildAt(i).layout(l, t, l + imageWidth, t + imageHeight);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChildren = columnCount * rowCount;

		// clipped for the count limit
		int count = Math.min(this.count, maxChildren);

		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Rows are (count + 2) / 3: count 4 gives 2 rows and adds one verticalPadding plus
		// marginBottom; count 3 gives 1 row with marginTop both above and below.
		int height = savedPaddingTop + savedPaddingBottom + verticalPadding * ((count + 2) / 3 - 1)
				+ imageHeight * ((count + 2) / 3) + marginTop
				+ (count <= columnCount ? marginTop : marginBottom);
		setMeasuredDimension(width, height);
	}

	public void setAddClickListener(OnClickListener listener) {
		addButton.setOnClickListener(listener);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Does not register on the gallery itself; only images added after this call get the
		// listener.
		clickListener = l;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		longClickListener = l;
	}
}
