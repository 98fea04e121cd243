package com.calbevel.patient.chat;

/**
 * Notified by AccountManager when its badge counts or the new-notice flag may have changed.
 */
public interface BadgeCountsListener {
    void onBadgeCountsChanged();
}
