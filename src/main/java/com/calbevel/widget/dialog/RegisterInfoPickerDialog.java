/*
 * Shows a single-choice picker for registration details and holds the title, items, hint and
 * target TextView that SinglePickerPopup reads. At class load it also builds shared string lists
 * once: 0 to 199, 1 to 299 and 1 to 199. These are exposed again as AGE, HEIGHT and WEIGHT, next
 * to category names read from resources.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.SMTApplication;

public class RegisterInfoPickerDialog extends PopupDialog
{

	public RegisterInfoPickerDialog(Context context, String s, String as[], TextView textview, String s1, boolean flag, String s2)
	{
		super(context, Boolean.valueOf(flag), s2);
		categoryView = null;
		title = s;
		items = as;
		categoryView = textview;
		hint = s1;
		// If the superclass already built the popup, it did so before these fields were set, so
		// bindData runs again here now that they exist.
		if (popup != null)
			((SinglePickerPopup)popup).bindData();
	}

	@Override
	protected PickerPopup createPopup(Object aobj[])
	{
		return new SinglePickerPopup(this, context, (Boolean)aobj[0], (String)aobj[1]);
	}

	String title;
	String items[];
	String hint;
	TextView categoryView;
	public static String values0To199[];
	public static String values1To299[];
	public static String categories[];
	public static String values1To199[];

	static 
	{
		values0To199 = new String[200];
		values1To299 = new String[299];
		values1To199 = new String[199];
		for (int i = 0; i < values0To199.length; i++)
			values0To199[i] = String.valueOf(i + 0);

		for (int j = 0; j < values1To299.length; j++)
			values1To299[j] = String.valueOf(j + 1);

		for (int k = 0; k < values1To199.length; k++)
			values1To199[k] = String.valueOf(k + 1);

		// This runs when the class first loads, so the application context must already be
		// available by then.
		categories = SMTApplication.getContext().getResources().getStringArray(R.array.register_info_category);
	}

	// The items of the height, weight and age pickers; declared after the static block that fills
	// the arrays they name.
	public static final String HEIGHT[] = values1To299;
	public static final String WEIGHT[] = values1To199;
	public static final String AGE[] = values0To199;
}
