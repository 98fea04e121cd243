/*
 * Re-exports style resource IDs from the app's R.style class under the same names. Widget code can
 * apply the named text and popup styles by ID, and the class holds no other state.
 */
package com.calbevel.widget;

import com.calbevel.patient.R;

/**
 * Style IDs are ints like every other resource ID in this package, so nothing stops one being
 * passed where a string or drawable ID is expected; the owning class is the only hint.
 */
public final class StyleRes {
	public static final int CommonArrowBtnHintTextStyle = R.style.CommonArrowBtnHintTextStyle;
	public static final int CommonArrowBtnTextStyle = R.style.CommonArrowBtnTextStyle;
	public static final int CommonArrowBtnTextStyle2 = R.style.CommonArrowBtnTextStyle2;

	public static final int CommonLightTitleSubTitleStyle = R.style.CommonLightTitleSubTitleStyle;
	public static final int CommonLightTitleTextStyle = R.style.CommonLightTitleTextStyle;
	public static final int CommonLightTitleTextStyle2 = R.style.CommonLightTitleTextStyle2;
	public static final int CommonTitleSubTitleStyle = R.style.CommonTitleSubTitleStyle;

	public static final int CommonTitleTextStyle = R.style.CommonTitleTextStyle;
	public static final int CommonTitleTextStyle2 = R.style.CommonTitleTextStyle2;
	public static final int CommonHintHeaderTextStyle = R.style.CommonHintHeaderTextStyle;
	public static final int SelectorPopupAnim = R.style.SelectorPopupAnim;
	public static final int CommonPopupAnim = R.style.CommonPopupAnim;
	public static final int HongbaoBtnTextStyle = R.style.HongbaoBtnTextStyle;

	public StyleRes() {
	}
}
