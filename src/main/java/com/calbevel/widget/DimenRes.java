package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Mirrors dimension ids from R. Each value is a resource id, not a size. The size has to be
 * resolved through Resources, for example with getDimensionPixelSize.
 */
public final class DimenRes {
	public static final int px1 = R.dimen.px1;
	public static final int px10 = R.dimen.px10;
	public static final int px310 = R.dimen.px310;
	public static final int text_size_px_30 = R.dimen.text_size_px_30;
	public static final int text_size_px_34 = R.dimen.text_size_px_34;
}
