/*
 * Completion callback; onComplete carries no arguments or result.
 */
package com.calbevel.patient.chat;

public interface UserInfoCallback {
    void onComplete();
}
