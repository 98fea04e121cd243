/*
 * Starts a new search on the keyboard's search action or an Enter key-down. It trims the field
 * into the activity's keyword and answers an empty keyword with a toast. Otherwise it resets
 * paging and the list, shows loading and calls doSearch. It then swaps the initial empty view for
 * the list and hides the keyboard.
 */
package com.calbevel.patient.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calbevel.patient.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        boolean canHide = false;
        // event can be null for soft-keyboard actions, so it is checked before use. A hardware
        // Enter counts only on ACTION_DOWN.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                .getAction() == KeyEvent.ACTION_DOWN)) {
            canHide = true;
            // 点击搜索
            activity.keyword = activity.searchEdit.getText().toString().trim();
            if (activity.keyword.length() == 0) {
                activity.showToast(R.string.input_keyword_hint);
            } else {
                // Page and searchData are reset before doSearch. A response is kept only if its
                // keyword and page_index match the activity's current values.
                activity.loadedPage = 0;
                activity.searchData = null;
                activity.listView.reset();
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.doSearch(activity.keyword);
                activity.initialEmptyView.setVisibility(View.GONE);

                activity.listContainer.setVisibility(View.VISIBLE);
                InputMethodManager manager = (InputMethodManager) activity.getSystemService
                        (Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        }
        // Returns true for any search or Enter event, even with an empty keyword, and false for
        // other actions.
        return canHide;
    }
}
