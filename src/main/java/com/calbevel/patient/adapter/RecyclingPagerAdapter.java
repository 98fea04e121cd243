package com.calbevel.patient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * PagerAdapter base that recycles page views. destroyItem moves a page's view into a scrap queue,
 * and instantiateItem hands the oldest scrapped view, or null, to the subclass's getView.
 * activeViews maps each shown position to its view, and notifyDataSetChanged rebinds every active
 * view still in range through bindView. setItems replaces the item list and triggers that rebind.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter
{
    public RecyclingPagerAdapter(Context context)
    {
        this.context = context;
    }

    public Context context;

    /**
     * Map from position to the view currently attached to the container for it.
     */
    private HashMap activeViews = new HashMap();
    /**
     * Queue of detached views waiting for reuse; poll yields null when it is empty, so getView
     * must then create a view.
     */
    private Queue scrapViews = new LinkedList();
    private List items = new ArrayList();

    private View obtainView(int position, ViewGroup container)
    {
        View view = getView(position, (View) this.scrapViews.poll(), container);
        return view;
    }

    private void refreshViews()
    {
        Iterator iterator = this.activeViews.keySet().iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return;
            int i = ((Integer) iterator.next()).intValue();
            // Positions past the new item count are skipped rather than bound; after shrinking
            // from 5 to 3 items, positions 3 and 4 are left untouched.
            if (i >= getCount())
                continue;

            View active = (View) this.activeViews.get(i);
            bindView(i, active);
        }
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected Object getItem(int position)
    {
        if (position >= 0 && position < items.size())
            return items.get(position);
        else
            return null;
    }

    public abstract void bindView(int position, View view);

    protected abstract void recycleView(View view, int position);

    public void setItems(List l)
    {
        items.clear();
        items.addAll(l);
        notifyDataSetChanged();
    }

    public abstract String getTitle(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The view leaves the active map and the container before it is queued as scrap, and the
        // subclass then gets recycleView to release its content.
        View view = (View) this.activeViews.remove(Integer.valueOf(position));
        container.removeView(view);
        this.scrapViews.add(view);

        recycleView(view, position);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        if (position >= 0 && position < items.size())
            return getTitle(position);
        else
            return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = obtainView(position, container);
        // When the position is already active, the view is returned without being added to the
        // container or remapped.
        if (!this.activeViews.containsKey(position))
        {
            container.addView(view);
            this.activeViews.put(position, view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // getItemPosition is not overridden here, so ViewPager keeps existing pages; rebinding
        // after super updates them in place instead of leaving stale data.
        refreshViews();
    }
}
