package com.calbevel.patient.chat;

/**
 * Receives the number of patient invitations the account has left, each time AccountManager
 * sets it.
 */
public interface InvitePatientCountListener {
    void onRemainInvitePatientNumChanged(int num);
}
