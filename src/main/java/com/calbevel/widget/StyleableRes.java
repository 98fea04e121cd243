package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Mirrors styleable arrays from R. Each array lists attribute ids in ascending order, the same
 * ids and order as the array of the same name in com.calbevel.patient.StyleableIds. Readers pass
 * an array to obtainStyledAttributes and index the TypedArray by position in that array.
 */
public final class StyleableRes {
	public static final int[] ChatBg = R.styleable.ChatBg;
	public static final int[] CommonArrowBtn = R.styleable.CommonArrowBtn;
	public static final int[] CommonBtn = R.styleable.CommonBtn;
	public static final int[] CommonEditView = R.styleable.CommonEditView;
	public static final int[] CommonTitle = R.styleable.CommonTitle;
	public static final int[] EmptyView = R.styleable.EmptyView;
}
