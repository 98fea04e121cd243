package com.calbevel.common.adapter;

import android.content.Context;

/**
 * Adapter over an array or list whose rows are edited in place (updateItem).
 * Subclasses supply getView.
 */
public abstract class CommonListAdapter extends BaseListAdapter {

    public CommonListAdapter(Context context) {
        super(context);
    }
}
