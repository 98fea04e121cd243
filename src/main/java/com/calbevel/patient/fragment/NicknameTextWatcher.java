/*
 * Strips slash, colon, asterisk, question mark, angle brackets, pipe, double quote, newline and
 * tab from the nickname field as it changes, and keeps the cursor at the end.
 */
package com.calbevel.patient.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {
    final RegisterAvatarInfoFragment fragment;

    NicknameTextWatcher(RegisterAvatarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text = this.fragment.nicknameEdit.getText().toString();
        String stripped = RegisterAvatarInfoFragment.stripInvalidChars(text, "[/\\:*?<>|\"\n\t]");
        // setText fires this method again, but the second pass finds nothing to strip, so the loop
        // stops; typing ab? leaves ab with the cursor at 2.
        if (!text.equals(stripped)) {
            this.fragment.nicknameEdit.setText(stripped);
        }
        this.fragment.nicknameEdit.setSelection(this.fragment.nicknameEdit.length());
    }
}
