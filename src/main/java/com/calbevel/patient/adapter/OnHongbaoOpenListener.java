/*
 * Callback through which the received-item list reports a tapped item's red_id and its list
 * position.
 */
package com.calbevel.patient.adapter;

public interface OnHongbaoOpenListener {
    
    public abstract void onHongbaoOpen(String red_id, int position);

}
