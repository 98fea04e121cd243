/*
 * Receives the phone, uid and state of an invite whose action button was tapped.
 */
package com.calbevel.patient.adapter;

public interface InviteActionCallback {

    public abstract void onInviteAction(String phone, String uid, int state);
}
