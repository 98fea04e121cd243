package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box watcher of two screens. On the medicine search it filters the list as the user types;
 * on the user search, which searches from the keyboard action, it shows the clear button only
 * while there is text.
 */
class SearchTextWatcher implements TextWatcher {

    final RecordSearchMedicineActivity medicineActivity;

    final SearchActivity searchActivity;

    SearchTextWatcher(RecordSearchMedicineActivity activity) {
        this.medicineActivity = activity;
        this.searchActivity = null;
    }

    SearchTextWatcher(SearchActivity activity) {
        this.medicineActivity = null;
        this.searchActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (medicineActivity != null) {
            medicineActivity.adapter.filterMedicines(s.toString().trim());
        } else {
            searchActivity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
