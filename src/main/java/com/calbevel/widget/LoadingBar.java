package com.calbevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load bar: the loaded share of its width is painted in loading_bar_color. It hides at
 * 100 and shows again below it.
 */
public class LoadingBar extends View {

	private final Paint paint = new Paint();

	private int progress;

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(ColorRes.loading_bar_color));
	}

	/**
	 * @param progress 0 to 100
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		setVisibility(progress >= 100 ? GONE : VISIBLE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
	}
}
