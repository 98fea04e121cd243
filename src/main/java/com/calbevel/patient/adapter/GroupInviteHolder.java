/*
 * Caches a group-invite row's check image and user view so reused rows skip findViewById.
 */
package com.calbevel.patient.adapter;

import android.widget.ImageView;

import com.calbevel.widget.ListUserInfoView;

class GroupInviteHolder {
    public ImageView checkImg;
    public ListUserInfoView userInfoView;
    final GroupInviteAdapter adapter;


    GroupInviteHolder(GroupInviteAdapter adapter) {
        this.adapter = adapter;
    }
}
