/*
 * Caches the icon, name, note and check widgets of one payment row, stored in the row's tag for
 * reuse.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SelectPaymentViewHolder {

    ImageView    icon;
    TextView     nameText;
    TextView     noteText;
    ImageView    checkIcon;

}
