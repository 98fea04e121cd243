/*
 * Callback that receives two int counts when the reporting code changes them.
 */
package com.calbevel.patient.chat;

public interface OnCountsChangedListener {
    void onCountsChanged(int firstCount, int secondCount);
}
