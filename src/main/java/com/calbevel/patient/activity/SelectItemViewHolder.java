/*
 * Caches the child views of one share list row so that recycled rows skip findViewById; each row
 * type shows one of these views.
 */
package com.calbevel.patient.activity;

import android.view.View;
import android.widget.TextView;

import com.calbevel.widget.GroupInfoView;
import com.calbevel.widget.ListUserInfoView;

class SelectItemViewHolder {
    public View labelView;
    public TextView textView;
    public GroupInfoView groupView;
    public ListUserInfoView userView;
}
