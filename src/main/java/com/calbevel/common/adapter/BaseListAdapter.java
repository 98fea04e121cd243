package com.calbevel.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for list adapters over an untyped item list, with an optional selection of items.
 *
 * setList keeps the list it is given, so removeItem also removes from the caller's list; the
 * paging calls setItems and addItems copy the rows of a page. The selection holds items, not
 * positions, so it follows an item when rows before it are removed.
 */
public class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected List items = new ArrayList();
    private final List selected = new ArrayList();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds the row for an item; the default getView binds it. Adapters that override getView
     * need not override this.
     */
    public ItemView createItemView(Context context, Object item) {
        return null;
    }

    /**
     * A recycled ItemView is bound again; otherwise a new row comes from createItemView. The row
     * gets the item together with its neighbours (null at either end).
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        ItemView view;
        if (convertView instanceof ItemView) {
            view = (ItemView) convertView;
        } else {
            view = createItemView(context, item);
        }
        if (view == null) {
            return convertView;
        }
        view.bindData(item, getItem(position - 1), getItem(position + 1));
        return view;
    }

    /**
     * Replaces the rows with the first page's rows. Null empties the adapter.
     */
    public void setItems(Object[] page) {
        items = new ArrayList();
        if (page != null) {
            items.addAll(Arrays.asList(page));
        }
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of a further page.
     */
    public void addItems(Object[] page) {
        if (page != null) {
            items.addAll(Arrays.asList(page));
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the given list itself and clears the selection. Null empties the adapter.
     */
    public void setList(List list) {
        setList(list, true);
    }

    /**
     * Shows the given list itself; the selection is kept unless clearSelection is true.
     */
    public void setList(List list, boolean clearSelection) {
        items = list != null ? list : new ArrayList();
        if (clearSelection) {
            selected.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The same as setList(List).
     */
    public void setData(List list) {
        setList(list);
    }

    /**
     * Replaces the rows with the non-null elements of the array.
     */
    public void setArray(Object[] objs) {
        items = new ArrayList();
        if (objs != null) {
            for (Object obj : objs) {
                if (obj != null) {
                    items.add(obj);
                }
            }
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public void updateItem(int i, Object obj) {
        items.set(i, obj);
        notifyDataSetChanged();
    }

    /**
     * The index must be in range, or the list throws IndexOutOfBoundsException.
     */
    public void removeItem(int i) {
        selected.remove(items.remove(i));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Null for a position outside the rows, such as a footer's.
     */
    @Override
    public Object getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public boolean isSelected(int i) {
        Object item = getItem(i);
        return item != null && selected.contains(item);
    }

    public void select(int i) {
        Object item = getItem(i);
        if (item != null && !selected.contains(item)) {
            selected.add(item);
            notifyDataSetChanged();
        }
    }

    public void unselect(int i) {
        if (selected.remove(getItem(i))) {
            notifyDataSetChanged();
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * A copy of the selected items in the order they were selected.
     */
    public List getSelected() {
        return new ArrayList(selected);
    }

    /**
     * The same as getSelected.
     */
    public List getSelectedItems() {
        return getSelected();
    }

    /**
     * 1 for a selected row, 0 otherwise.
     */
    public int getItemType(int i) {
        return isSelected(i) ? 1 : 0;
    }
}
