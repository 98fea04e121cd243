/*
 * Text watcher for AddCouponsActivity's coupon code field. After each edit it collapses a trailing
 * double space and applies NumberFormatter when the text is not already formatted. On each change
 * it shows the delete button for non-empty text and enables the add button only at exactly 14
 * characters.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbevel.widget.util.NumberFormatter;

class AddCouponTextWatcher implements TextWatcher {
    final AddCouponsActivity activity;

    AddCouponTextWatcher(AddCouponsActivity addCouponsActivity) {
        this.activity = addCouponsActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        StringBuilder stringBuilder = new StringBuilder(editable.toString());
        // collapse a trailing double space into one
        if (stringBuilder.toString().endsWith("  ")) {
            // Example: "ab12  " becomes "ab12 ". The edited copy, not the original text, is what
            // the formatter check below sees.
            stringBuilder.replace(stringBuilder.length() - 2, stringBuilder.length(), " ");
            editable.replace(0, editable.length(), stringBuilder);
        }
        if (!NumberFormatter.isFormatted(stringBuilder)) {
            NumberFormatter.format(stringBuilder);
            editable.replace(0, editable.length(), stringBuilder);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // 8 is View.GONE and 0 is View.VISIBLE.
        int visibility = 8;
        if (this.activity.couponInput.getText().length() > 0) {
            visibility = 0;
        }
        this.activity.deleteButton.setVisibility(visibility);
        this.activity.addButton.setEnabled(this.activity.couponInput.getText().length() == 14);
    }
}
