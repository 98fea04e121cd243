/*
 * Callback with no arguments that ItemsStore invokes after setItems.
 */
package com.calbevel.patient.chat;

public interface ItemsChangedListener {
    void onItemsChanged();
}
