/*
 * One matrix maps the picture onto the view. fitToFrame resets it when the picture or view size
 * changes, drags and pinches post onto it, and keepFrameCovered pushes it back after each change.
 * clipBitmap replays that same matrix offscreen, so the crop matches the screen.
 */
package com.calbevel.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Avatar cropper: a centred square frame over the picture, which can be dragged and pinched but
 * always covers the frame. clipBitmap returns what the frame shows.
 */
public class CropImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private final Matrix matrix = new Matrix();

	private final RectF frame = new RectF();

	private final Paint maskPaint = new Paint();

	private final Paint framePaint = new Paint();

	private final ScaleGestureDetector scaleDetector;

	private float lastX;

	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		maskPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		scaleDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitToFrame();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToFrame();
	}

	/**
	 * Scales the picture to just cover the frame and centres it there.
	 */
	private void fitToFrame() {
		Drawable drawable = getDrawable();
		// Before layout or without a picture there is nothing to fit; the frame stays empty, so
		// onDraw and clipBitmap skip their work.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float side = Math.min(getWidth(), getHeight());
		frame.set((getWidth() - side) / 2f, (getHeight() - side) / 2f, (getWidth() + side) / 2f, (getHeight() + side) / 2f);
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// The larger ratio makes the shorter side equal the frame: a 1000x500 picture in a 400
		// frame gets max(0.4, 0.8) = 0.8, giving 800x400, which overflows only horizontally.
		float scale = Math.max(side / dw, side / dh);
		matrix.setScale(scale, scale);
		matrix.postTranslate(frame.centerX() - dw * scale / 2f, frame.centerY() - dh * scale / 2f);
		setImageMatrix(matrix);
	}

	/**
	 * The picture's bounds on the view under the current matrix.
	 */
	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	/**
	 * Moves the picture back so that it covers the frame again.
	 */
	private void keepFrameCovered() {
		RectF bounds = imageBounds();
		float dx = 0;
		float dy = 0;
		// While the picture is at least frame-sized only one side per axis can gap, so one
		// correction per axis suffices; left 10 past frame.left shifts it back by 10.
		if (bounds.left > frame.left) {
			dx = frame.left - bounds.left;
		} else if (bounds.right < frame.right) {
			dx = frame.right - bounds.right;
		}
		if (bounds.top > frame.top) {
			dy = frame.top - bounds.top;
		} else if (bounds.bottom < frame.bottom) {
			dy = frame.bottom - bounds.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging pauses during a pinch or with two fingers, but lastX and lastY still
			// update, so the drag resumes without a jump.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepFrameCovered();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Tracking moves to the remaining finger: index 0 lifting leaves index 1, any other
			// lift assumes index 0, which holds for two fingers.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		RectF bounds = imageBounds();
		// Shrinking stops where the picture would no longer cover the frame.
		float minFactor = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
		float factor = Math.max(minFactor, detector.getScaleFactor());
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		keepFrameCovered();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frame.isEmpty()) {
			return;
		}
		// Darkens everything outside the frame, then outlines it.
		Path mask = new Path();
		mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		// The inner rectangle runs counter-clockwise, so under the default winding fill rule it
		// cuts a hole and only the surround is darkened.
		mask.addRect(frame, Path.Direction.CCW);
		canvas.drawPath(mask, maskPaint);
		canvas.drawRect(frame, framePaint);
	}

	/**
	 * What the frame shows, scaled to width x height.
	 */
	public Bitmap clipBitmap(int width, int height) {
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Drawable drawable = getDrawable();
		// Without a picture or a laid-out frame the result is a blank bitmap of the requested
		// size.
		if (drawable == null || frame.isEmpty()) {
			return result;
		}
		Canvas canvas = new Canvas(result);
		// The steps apply to drawn content in reverse: the matrix places the picture on the view,
		// the translate moves the frame's corner to the origin, the scale maps the frame to the
		// output, e.g. 400 into 200 at 0.5.
		canvas.scale(width / frame.width(), height / frame.height());
		canvas.translate(-frame.left, -frame.top);
		canvas.concat(matrix);
		drawable.draw(canvas);
		return result;
	}
}
