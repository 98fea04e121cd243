/*
 * A row view with a title and a hint, inflated from common_arrow_btn_view. The text, the hint and
 * their text appearances come from the CommonArrowBtn styleable and are applied once inflation
 * finishes.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CommonArrowBtn extends FrameLayout {
    private String text;
    private int textAppearance;
    private String hint;
    private int hintAppearance;
    TextView titleView;
    TextView hintView;

    public CommonArrowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableRes.CommonArrowBtn);
            text = ta.getString(0);
            // -1 marks that no appearance was given, and onFinishInflate then keeps the layout's
            // own style.
            textAppearance = ta.getResourceId(1, -1);
            hint = ta.getString(2);
            hintAppearance = ta.getResourceId(3, -1);
            ta.recycle();
        }

        LayoutInflater.from(context).inflate(LayoutRes.common_arrow_btn_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        titleView = (TextView) findViewById(IdRes.common_arrow_btn_text);
        if (textAppearance != -1)
            titleView.setTextAppearance(getContext(), textAppearance);
        titleView.setText(text);
        hintView = (TextView) findViewById(IdRes.common_arrow_btn_hint);
        if (hintAppearance != -1)
            hintView.setTextAppearance(getContext(), hintAppearance);
        // A hint missing from attrs is null and leaves the hint text empty.
        hintView.setText(hint);
    }

    public void setHint(int resid) {
        hintView.setText(resid);
    }

    public void setHint(CharSequence s) {
        hintView.setText(s);
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setText(CharSequence s) {
        titleView.setText(s);
    }
}
