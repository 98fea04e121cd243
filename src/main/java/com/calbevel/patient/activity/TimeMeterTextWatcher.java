/*
 * Keeps the value field matching the activity's pattern. An edit that fails the pattern is undone
 * by restoring the last accepted text, and each accepted text becomes the new lastValue. After an
 * accepted edit, confirm is enabled only for non-empty text whose number is at least 0.1.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbevel.patient.util.Util;
import com.calbevel.common.Logger;

import java.util.regex.Matcher;

class TimeMeterTextWatcher implements TextWatcher {

    final RecordTimeMeterActivity activity;

    TimeMeterTextWatcher(RecordTimeMeterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Matcher matcher = activity.pattern.matcher(s);
        if (!matcher.matches()) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Matcher matcher = activity.pattern.matcher(s.toString());
        // Logs every check at error level, with the text and whether it matched.
        Logger.error(activity.tag, s + " " + String.valueOf(matcher.matches()));
        if (!matcher.matches()) {
            activity.editText.setText(activity.lastValue);
            Util.anchorEditText(activity.editText);
            // That run has set confirm for the restored text; s still holds the rejected text,
            // which may not parse (".").
            return;
        } else {
            activity.lastValue = s.toString();
        }

        // !(x < 0.1) holds for 0.1 and above, so 0.1 enables confirm and 0.05 disables it.
        if (s.length() > 0 && !(Float.parseFloat(s.toString()) < 0.1)) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }
}
