package com.calbevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The Class UploadingMaskView.
 */
public class UploadingMaskView extends View {

	/** The transparent paint. */
	private Paint transparentPaint;

	/** The dim paint. */
	private Paint dimPaint;

	/** The width. */
	private int width;

	/** The height. */
	private int height;

	/** The progress. */
	private float progress = 0.0f;

	/**
	 * Instantiates a new uploading mask view.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public UploadingMaskView(Context context, AttributeSet attrs) {

		super(context, attrs);

		initPaints();

	}

	/**
	 * Inits the paints.
	 */
	private void initPaints() {
		transparentPaint = new Paint();
		transparentPaint.setColor(getResources().getColor(ColorRes.transparant));
		dimPaint = new Paint();
		dimPaint.setColor(getResources().getColor(ColorRes.black50));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// At progress 0 the whole view is dimmed, and at 1 it is cleared. In between, the left
		// width*progress pixels are clear and the rest are dim. For example, width 200 and
		// progress 0.25 leave 0..50 clear and 50..200 dim.
		if (progress == 0.0f) {
			canvas.drawRect(new Rect(0, 0, width, height), dimPaint);
		} else if (progress == 1.0f) {
			canvas.drawRect(new Rect(0, 0, width, height), transparentPaint);
		} else {
			int partEnd = (int) (width * progress);
			canvas.drawRect(new Rect(0, 0, partEnd, height), transparentPaint);
			canvas.drawRect(new Rect(partEnd, 0, width, height), dimPaint);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

		// These are cached for onDraw and stay 0 until the first measure, so nothing is drawn
		// before layout.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	/**
	 * Sets the mask.
	 *
	 * @param p
	 *            the new mask
	 */
	public void setMask(float p) {
		// p is stored as given; the drawing expects a value from 0 to 1.
		this.progress = p;
		invalidate();
	}

}
