package com.calbevel.common.adapter;

import android.content.Context;

/**
 * Row base whose subclasses inflate their layout into this view in initView, which the
 * constructor calls.
 */
public abstract class BaseItemView extends ItemView {

    public BaseItemView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
    }
}
