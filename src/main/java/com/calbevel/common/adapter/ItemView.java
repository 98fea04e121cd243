package com.calbevel.common.adapter;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A list row that binds one item. BaseListAdapter passes the rows before and after it as well,
 * so a row can show a header when its day differs from the previous one.
 */
public abstract class ItemView extends FrameLayout {

    public ItemView(Context context) {
        super(context);
    }

    /**
     * previous is null for the first row, next is null for the last.
     */
    protected abstract void bindData(Object item, Object previous, Object next);
}
