package com.calbevel.widget.image;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Page of the image viewer: the picture fits the page and can be pinched up to MAX_SCALE times
 * and dragged while enlarged. While enlarged the pager does not take the finger, so a swipe moves
 * the picture instead of the page.
 */
public class PagerImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;

	private float lastX;

	private float lastY;

	public PagerImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		boolean zoomed = getScaleX() > 1f;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoomed && !scaleDetector.isInProgress() && !Float.isNaN(lastX)) {
				moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The raw position may now be another finger's, so the next move only takes it up.
			lastX = Float.NaN;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Moves the enlarged picture, keeping the page covered.
	 */
	private void moveBy(float dx, float dy) {
		float maxX = getWidth() * (getScaleX() - 1f) / 2f;
		float maxY = getHeight() * (getScaleY() - 1f) / 2f;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
		setScaleX(scale);
		setScaleY(scale);
		// Pulls the picture back inside the page for the new scale.
		moveBy(0, 0);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
