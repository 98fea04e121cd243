/*
 * One click handler shared by several chat views. It matches the clicked view against the
 * activity's fields and then switches input mode, shows or hides the keyboard and emotion panel,
 * opens the record screen or sends the typed text.
 */
package com.calbevel.patient.activity;

import android.content.Intent;
import android.view.View;

import com.calbevel.patient.chat.AnalyticsTracker;

class ChatClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v == activity.inputTxtButton) {
            // From mode 0 or 3 the text button moves to mode 2. If the keyboard is up, the list is
            // locked and ChatShowEmotionRunnable later unlocks it; otherwise the panel shows at
            // once.
            if (activity.inputMode == 0 || activity.inputMode == 3) {
                if (activity.softInputShown) {
                    activity.lockListView();
                } else {
                    activity.emotionLayout.setVisibility(View.VISIBLE);
                }
                activity.setInputMode(2);
                activity.hideKeyboard();
            } else if (activity.inputMode == 2) {
                // From mode 2 the keyboard comes back and the mode becomes 3.
                activity.showKeyboard();
                activity.setInputMode(3);
            }
        } else if (v == activity.leftButton) {
            // The left button toggles between mode 1 and mode 3, and it shows the keyboard only if
            // it is not already up.
            if (activity.inputMode == 1) {
                if (activity.softInputShown) {
                    activity.setInputMode(3);
                } else {
                    activity.showKeyboard();
                    activity.setInputMode(3);
                }
            } else {
                activity.hideKeyboard();
                activity.setInputMode(1);
            }
        } else if (v == activity.rightButton) {
            activity.setInputMode(2);
        } else if (v == activity.recordIcon) {
            //使用统计
            AnalyticsTracker.getInstance().trackEvent(activity, "MonitorMedicalCase");
            Intent i = new Intent(activity, PersonalRecordActivity.class);
            activity.startActivity(i);
        } else if (v == activity.sendButton) {
            // Sending is ignored in mode 1. After sending from mode 2, the mode drops to 0.
            if (activity.inputMode == 0 || activity.inputMode == 3 || activity.inputMode == 2) {
                activity.sendTextMessage(activity.inputText.getText().toString());
                if (activity.inputMode == 2) {
                    activity.setInputMode(0);
                }
            }
        }
    }
}
