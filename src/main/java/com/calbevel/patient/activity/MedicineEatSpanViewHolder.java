/*
 * Holds a row's name and remarks TextViews, so MedicineEatSpanAdapter can rebind a recycled row
 * without looking the views up again.
 */
package com.calbevel.patient.activity;

import android.widget.TextView;

class MedicineEatSpanViewHolder {
	TextView nameView;
	TextView remarksView;
}
