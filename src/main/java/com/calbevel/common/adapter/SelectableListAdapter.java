package com.calbevel.common.adapter;

import android.content.Context;

/**
 * Adapter whose rows can be selected (select, clearSelection, getSelected).
 * Subclasses supply getView.
 */
public abstract class SelectableListAdapter extends BaseListAdapter {

    public SelectableListAdapter(Context context) {
        super(context);
    }
}
