/*
 * Process-wide singleton holding one list of items. setItems replaces the whole list and then
 * calls every registered ItemsChangedListener in order, and getItems hands out a copy.
 */
package com.calbevel.patient.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemsStore {
    private static ItemsStore instance = null;

    private ArrayList items;

    private ArrayList listeners;

    private ItemsStore() {
        this.items = new ArrayList();
        this.listeners = new ArrayList();
    }

    public static synchronized ItemsStore getInstance() {
        if(instance == null) {
            instance = new ItemsStore();
        }

        return instance;
    }

    public void setItems(List items) {
        this.items.clear();
        // A null list throws here, after the old items have already been cleared.
        this.items.addAll(items);
        // Only the walk over the listeners is locked; items is changed outside any lock.
        synchronized(this.listeners) {
            Iterator iterator = this.listeners.iterator();

            while(iterator != null && iterator.hasNext()) {
                ((ItemsChangedListener)iterator.next()).onItemsChanged();
            }

        }
    }

    public boolean hasItems() {
        return this.items.size() != 0;
    }

    public ArrayList getItems() {
        // A copy, so callers cannot change the store's own list.
        return new ArrayList(this.items);
    }
}
