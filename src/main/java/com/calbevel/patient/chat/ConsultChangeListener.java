/*
 * Receives ConsultManager notifications; success is false only when a page request fails.
 */
package com.calbevel.patient.chat;

public interface ConsultChangeListener {

    void onConsultChanged(boolean success);

}
