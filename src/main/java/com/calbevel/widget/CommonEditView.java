/*
 * A labelled text field: a tag TextView next to an EditText, inflated from common_edit_view. Tag
 * text, tag width, hint, max lines, max ems and max length come from the CommonEditView styleable,
 * where 0 means keep the layout default. The public methods pass text and watchers straight to the
 * EditText.
 */
package com.calbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CommonEditView extends FrameLayout {
    private TextView tagView;
    private EditText inputView;

    public CommonEditView(Context context) {
        super(context);
        initView(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CommonEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        String tagText = null;
        // Without attrs this stays WRAP_CONTENT, which is nonzero, so it is applied to the tag's
        // layout params. With attrs, a missing width reads 0 and the layout's width is kept.
        int tagWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        String hint = null;
        int maxLines = 0;
        int maxEms = 0;
        int maxLength = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.CommonEditView);
            tagText = ta.getString(0);
            tagWidth = ta.getDimensionPixelSize(1, 0);
            hint = ta.getString(2);
            maxLines = ta.getInteger(3, 0);
            maxEms = ta.getInteger(4, 0);
            maxLength = ta.getInteger(5, 0);
            ta.recycle();
        }
        View view = inflate(context, LayoutRes.common_edit_view, this);
        tagView = (TextView) view.findViewById(IdRes.tag);
        tagView.setText(tagText);
        if (tagWidth != 0) {
            ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
            layoutParams.width = tagWidth;
            tagView.setLayoutParams(layoutParams);
        }
        inputView = (EditText) view.findViewById(IdRes.input);
        inputView.setHint(hint);
        if (maxLines != 0)
            inputView.setMaxLines(maxLines);
        if (maxEms != 0)
            inputView.setMaxEms(maxEms);
        // Replaces any filters set in the layout with a single length limit; for example, 11 stops
        // input at 11 characters.
        if (maxLength != 0) {
            InputFilter[] infilter = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            inputView.setFilters(infilter);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        inputView.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(TextWatcher watcher) {
        inputView.removeTextChangedListener(watcher);
    }

    /**
     * Returns an empty string when nothing has been entered.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }
}
