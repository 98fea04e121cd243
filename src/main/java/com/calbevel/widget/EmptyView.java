/*
 * Empty-state view that inflates a fixed layout into itself and shows one hint line. Each of the
 * three constructors ends in bindHint, which inflates and then sets the hint. The setText methods
 * can only be used after that step.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class EmptyView extends FrameLayout {
    private TextView hintText;

    /**
     * Resolves the hint from a string resource id before binding.
     */
    public EmptyView(Context context, int hintId) {
        super(context);
        bindHint(context.getResources().getString(hintId));
    }

    /**
     * Reads the hint from index 0 of the styleable attributes; with no attributes or no value the
     * hint stays null and shows as empty.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String hint = null;
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableRes.EmptyView);
            hint = array.getString(0);
            array.recycle();
        }
        bindHint(hint);
    }

    public EmptyView(Context context, String hint) {
        super(context);
        bindHint(hint);
    }

    /**
     * Inflating with this as the root attaches the layout, so the hint view can be found on this
     * view.
     */
    private void bindHint(String hint) {
        LayoutInflater.from(getContext()).inflate(LayoutRes.empty_layout, this);
        hintText = (TextView) findViewById(IdRes.empty_hint);
        hintText.setText(hint);
    }

    public void setText(int resId) {
        hintText.setText(resId);
    }

    public void setText(String text) {
        hintText.setText(text);
    }
}
