/*
 * Keeps the rows of a list view in an ArrayList so subclasses only supply getView. Each method
 * that changes the rows ends by calling notifyDataSetChanged so the attached list redraws.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList items;

    public BaseListAdapter(Context context) {
        items = new ArrayList();
        this.context = context;
    }

    public void addItem(Object obj) {
        if (obj != null) {
            items.add(obj);
            notifyDataSetChanged();
        }
    }

    /**
     * The old rows are cleared first, so a null list leaves the adapter empty. Null elements are
     * dropped, so getCount can end up smaller than the input size.
     */
    public void setList(List list) {
        items.clear();
        if (list != null) {
            Iterator itera = list.iterator();
            while (itera.hasNext()) {
                Object ret = itera.next();
                if (ret != null) {
                    items.add(ret);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setArray(Object[] objs) {
        items.clear();
        if (objs != null) {
            for (Object ret: objs) {
                if (ret != null) {
                    items.add(ret);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An index outside 0..getCount()-1 throws from ArrayList.remove before any notification is
     * sent.
     */
    public void removeItem(int i) {
        items.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so adding to or removing from the result does not change the adapter's
     * rows.
     */
    public List getItems() {
        return new ArrayList(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

}
