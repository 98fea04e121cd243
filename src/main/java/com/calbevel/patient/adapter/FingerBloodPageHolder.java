package com.calbevel.patient.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one page's value text, unit label and clickable background.
 */
class FingerBloodPageHolder {
    TextView valueText;
    TextView labelText;
    RelativeLayout background;
}
