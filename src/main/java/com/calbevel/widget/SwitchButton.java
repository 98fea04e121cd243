/*
 * An on/off switch drawn from bitmaps, whose thumb can be tapped or dragged along its track. While
 * dragging, touch events move thumbX. A release after a drag snaps the thumb to whichever half it
 * is in, while a press without movement is left to onClick, which toggles. Both paths go through
 * applyState, which sets the thumb position and the track image, notifies the listener, and
 * redraws via clampAndRedraw, which keeps thumbX within 0..maxOffset.
 */
package com.calbevel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchButton extends View implements View.OnClickListener {

	private Bitmap thumbNormal;
	private Bitmap thumbPressed;
	private Bitmap currentThumb;

	private Bitmap trackNormal;
	private Bitmap activatedTrack;
	private Bitmap currentTrack;

	private int maxOffset;

	private float thumbX;
	private Paint paint;

	private int lastX;
	private int downX;
	private boolean checked = false;
	private boolean clickEnabled = true;
	private boolean touchOnThumb = true;

	private OnStateChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		initView();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);

		currentThumb = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_thumb_disabled);
		thumbNormal = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_thumb_disabled);
		thumbPressed = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_thumb_disabled_pressed);

		currentTrack = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_track);
		activatedTrack = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_track_activited);
		trackNormal = BitmapFactory.decodeResource(getResources(), DrawableRes.switch_track);

		// Thumb travel in pixels and the checked position; e.g. a 100 px track with a 40 px thumb
		// gives maxOffset 60.
		maxOffset = currentTrack.getWidth() - currentThumb.getWidth();

		setOnClickListener(this);
	}

	/**
	 * Whether the touch lands on the thumb at its current side.
	 */
	private boolean isTouchOnThumb(MotionEvent event) {
		boolean result = true;
		int thumbWidth = currentThumb.getWidth();
		int viewWidth = getWidth();
		int x = (int) event.getX();

		// When checked, the thumb sits at the right edge, so a hit needs x greater than viewWidth
		// - thumbWidth. When unchecked, a hit needs x of at most thumbWidth.
		if (checked) {
			if (viewWidth - thumbWidth >= x) {
				result = false;
			}
		} else {
			if (x > thumbWidth) {
				result = false;
			}
		}

		return result;
	}

	private void applyState() {
		if (checked) {
			thumbX = maxOffset;
			currentTrack = activatedTrack;

			// The listener is called on every applyState, including a drag that ends in the state
			// it started in.
			if (listener != null) {
				listener.onStateChanged(true);
			}
		} else {
			currentTrack = trackNormal;
			thumbX = 0;

			if (listener != null) {
				listener.onStateChanged(false);
			}
		}

		clampAndRedraw();
	}

	private void clampAndRedraw() {
		if (thumbX < 0) {
			thumbX = 0;
		}
		if (thumbX > maxOffset) {
			thumbX = maxOffset;
		}
		invalidate();
	}

	public void setOn() {
		if (!checked) {
			checked = true;
			applyState();
		}
	}

	public void setOff() {
		if (checked) {
			checked = false;
			applyState();
		}
	}

	public boolean isOn() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		if (clickEnabled) {
			checked = !checked;
			applyState();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(currentTrack, 0, 0, paint);
		canvas.drawBitmap(currentThumb, thumbX, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(currentTrack.getWidth(), currentTrack.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent still runs View's click detection, so a release can reach onClick;
        // clickEnabled decides whether that toggles.
        super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = (int) event.getX();
			clickEnabled = true;
			currentThumb = thumbPressed;
			touchOnThumb = isTouchOnThumb(event);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getX() - lastX);
			lastX = (int) event.getX();
			if (touchOnThumb) {
				thumbX += dx;
			}

			// Moving more than 1 px from the down position makes the gesture a drag and blocks the
			// onClick toggle.
			if (Math.abs(event.getX() - downX) > 1) {
				clickEnabled = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!clickEnabled && touchOnThumb) {
				// The thumb snaps at half the travel: with maxOffset 60, a release at 30 or more
				// turns the switch on. The halving is integer division, so a maxOffset of 61 also
				// splits at 30.
				if (thumbX >= maxOffset / 2) {
					checked = true;
				} else {
					checked = false;
				}

				applyState();
			}
			currentThumb = thumbNormal;
			break;
		default:
			break;
		}

		// This runs for every action, so the thumb is clamped and redrawn even on ACTION_DOWN,
		// which switches to the pressed bitmap.
		clampAndRedraw();
		return true;
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}
}
