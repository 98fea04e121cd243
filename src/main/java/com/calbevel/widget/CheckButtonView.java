package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.StyleableIds;
import com.calbevel.widget.tab.OnTabActionListener;

/**
 * Two-segment selector with a text and a number badge on each side. The labels come from the first
 * two attributes of StyleableIds.CheckButton.
 */
public class CheckButtonView extends LinearLayout implements View.OnClickListener {

	private TextView leftText;

	private TextView rightText;

	private NumberTextView leftNum;

	private NumberTextView rightNum;

	private boolean leftSelected = true;

	private OnTabActionListener listener = null;

	private String leftStr;

	private String rightStr;

	public CheckButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (null != attrs) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.CheckButton);
			// Indexes 0 and 1 follow the attribute order in the styleable array. An absent
			// attribute yields null.
			leftStr = array.getString(0);
			rightStr = array.getString(1);
			array.recycle();
		}
		// Inflation follows the attribute read because initViews applies leftStr and rightStr
		// straight away.
		LayoutInflater.from(context).inflate(R.layout.check_button_view, this);
		initViews();
	}

	private void initViews() {
		leftText = (TextView) findViewById(R.id.check_button_left);
		rightText = (TextView) findViewById(R.id.check_button_right);
		leftNum = (NumberTextView) findViewById(R.id.check_button_left_num);
		rightNum = (NumberTextView) findViewById(R.id.check_button_right_num);
		leftText.setText(leftStr);
		rightText.setText(rightStr);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);

		// The view starts on the left segment without calling the listener.
		selectLeft();
	}

	/**
	 * Select left.
	 */
	public void selectLeft() {
		leftSelected = true;
		// The "normal" drawable marks the selected segment and the "pressed" drawable marks the
		// other one. selectRight mirrors this.
		leftText.setBackgroundResource(R.drawable.title_check_left_normal);
		leftText.setTextColor(getResources().getColor(R.color.text_color_0096a0));

		rightText.setBackgroundResource(R.drawable.title_check_right_pressed);
		rightText.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Select right.
	 */
	public void selectRight() {
		leftSelected = false;
		leftText.setBackgroundResource(R.drawable.title_check_left_pressed);
		leftText.setTextColor(getResources().getColor(R.color.white));

		rightText.setBackgroundResource(R.drawable.title_check_right_normal);
		rightText.setTextColor(getResources().getColor(R.color.text_color_0096a0));
	}

	/**
	 * Checks if is right selected.
	 *
	 * @return true, if is right selected
	 */
	public boolean isChecked() {
		return !leftSelected;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == leftText) {
			selectLeft();
			// A listener must be set before the first tap. Tapping the side that is already
			// selected still fires the callback.
			listener.onLeftSelected(v);
		} else if (v == rightText) {
			selectRight();
			listener.onRightSelected(v);
		}
	}

	/**
	 * Sets the check button on click listener.
	 *
	 * @param listener
	 *            the new check button on click listener
	 */
	public void setCheckButtonOnClickListener(OnTabActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the left num.
	 *
	 * @param num
	 *            the new left num
	 */
	public void setLeftNum(int num) {
		// Setting the number before the badge view exists is silently skipped.
		if (null != leftNum) {
			leftNum.setNumber(num);
		}
	}

	/**
	 * Sets the left text.
	 *
	 * @param text
	 *            the new left text
	 */
	public void setLeftText(String text) {
		// The text is kept in leftStr even when the TextView is missing.
		leftStr = text;
		if (null != leftText) {
			leftText.setText(leftStr);
		}
	}

	/**
	 * Sets the right num.
	 *
	 * @param num
	 *            the new right num
	 */
	public void setRightNum(int num) {
		if (null != rightNum) {
			rightNum.setNumber(num);
		}
	}

	/**
	 * Sets the right text.
	 *
	 * @param text
	 *            the new right text
	 */
	public void setRightText(String text) {
		rightStr = text;
		if (null != rightText) {
			rightText.setText(rightStr);
		}
	}

}
