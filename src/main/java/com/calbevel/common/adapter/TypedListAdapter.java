package com.calbevel.common.adapter;

import android.content.Context;

/**
 * Adapter whose row type (getItemType) is 1 for a selected row and 0 otherwise.
 * Subclasses supply getView.
 */
public abstract class TypedListAdapter extends BaseListAdapter {

    public TypedListAdapter(Context context) {
        super(context);
    }
}
