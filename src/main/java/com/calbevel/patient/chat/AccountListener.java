package com.calbevel.patient.chat;

/**
 * Notified by AccountManager when the account's nickname or head changes, and when its follow
 * or follower count changes.
 */
public interface AccountListener {

    void onFollowCountChanged();

    void onProfileChanged();
}
