/*
 * Changes a view's layout height linearly over the animation's interpolated time. Until
 * setHeightRange is called both heights are 0, so the view would collapse.
 */
package com.calbevel.widget.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (or shrinks) the target's layout height from one value to another.
 */
public class ExpandAnimation extends Animation {

	private final View target;

	private int fromHeight;

	private int toHeight;

	public ExpandAnimation(View target) {
		this.target = target;
	}

	public void setHeightRange(int fromHeight, int toHeight) {
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 0 to 200 at time 0.5 gives 100. The cast truncates, and requestLayout
		// makes the parent measure again with the new height.
		target.getLayoutParams().height = fromHeight + (int)((toHeight - fromHeight) * interpolatedTime);
		target.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
