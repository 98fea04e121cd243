/*
 * Holds the two text views of a reusable text pair row.
 */
package com.calbevel.patient.activity;

import android.widget.TextView;

class TextPairHolder {

    TextView leftText;

    TextView rightText;

}
