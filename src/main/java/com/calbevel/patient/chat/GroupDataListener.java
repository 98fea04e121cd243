/*
 * Callback with no arguments for code that is told group data changed; it carries no detail of
 * what changed.
 */
package com.calbevel.patient.chat;

public interface GroupDataListener {
    void onGroupDataChanged();
}
