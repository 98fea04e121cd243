package com.calbevel.patient.chat;

/**
 * Receives the number of doctor invitations the account has left, each time AccountManager
 * sets it.
 */
public interface InviteDoctorCountListener {

    void onRemainInviteDoctorNumChanged(int num);

}
