/*
 * Lists users who can be invited to a group, each with a check box, and tracks the picked rows by
 * position up to maxCount. toggle changes a selection and returns a status code. getView draws
 * each box from the selected positions and from disabledUids, whose users are shown as checked and
 * cannot be toggled.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.ListUserInfoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class GroupInviteAdapter extends BaseListAdapter {

    /**
     * The most rows that can be selected at once. It comes from the constructor and is never above
     * 10.
     */
    private int maxCount = 0;
    /**
     * Row positions stored as Integer, in the order they were picked; these are positions, not
     * uids.
     */
    private ArrayList selectedPositions = new ArrayList();
    private HashSet disabledUids = new HashSet();

    public GroupInviteAdapter(Context context, int count) {
        super(context);

        // Examples: a count of 25 gives 10, a count of 3 gives 3, a count of 0 gives 0 so nothing
        // can be picked, and a negative count gives 10.
        if (count >= 0) {
            maxCount = Math.min(count, 10);
        } else {
            maxCount = 10;
        }
    }

    private boolean isSelected(int position) {
        Iterator itera = selectedPositions.iterator();
        while(itera.hasNext()) {
            Integer it = (Integer)itera.next();
            if (position == it.intValue()) {
                return true;
            }
        }
        return false;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Returns -2 if the uid is disabled, the former index in selectedPositions when a selected
     * position is removed, -3 when the limit is already reached, and -1 when the position is
     * added. Example: with maxCount 2 and picks [4, 7], toggle(7, ...) returns 1; toggle(9, ...)
     * then returns -1.
     */
    public int toggle(int position, String uid) {
        if (disabledUids.contains(uid)) {
            return -2;
        }

        for (int i = 0; i < selectedPositions.size(); ++i) {
            if (position == (Integer)selectedPositions.get(i)) {
                selectedPositions.remove(i);
                notifyDataSetChanged();
                return i;
            }
        }
        if (selectedPositions.size() == maxCount) {
            return -3;
        } else {
            selectedPositions.add(position);
            notifyDataSetChanged();
            return -1;
        }
    }

    public void setDisabledUids(HashSet hashset) {
        disabledUids.clear();
        disabledUids.addAll(hashset);
    }

    public boolean hasSelected() {
        return selectedPositions.size() > 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GroupInviteHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.group_invite_item_view, null);
            holder = new GroupInviteHolder(this);
            holder.checkImg = (ImageView)view.findViewById(R.id.group_invite_img);
            holder.userInfoView = (ListUserInfoView)view.findViewById(R.id.group_invite_user);
            view.setTag(holder);
        } else {
            holder = (GroupInviteHolder)view.getTag();
        }
        // A reused view with no tag is handed back unchanged.
        if (holder == null) {
            return view;
        }
        holder.userInfoView.setBgColor(context.getResources().getColor(R.color.transparant));
        GetUserInfoListData.UserInfoDataItem uid = (GetUserInfoListData.UserInfoDataItem)getItem(position);
        // Disabled users always show the disabled checked box on white, whatever the selected
        // positions hold.
        if (disabledUids.contains(uid.uid)) {
            holder.checkImg.setImageResource(R.drawable.check_box_checked_disable);
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            if (isSelected(position)) {
                holder.checkImg.setImageResource(R.drawable.check_box_check);
            } else {
                holder.checkImg.setImageResource(R.drawable.check_box_uncheck);
            }
            view.setBackgroundResource(R.drawable.list_item_bg);
        }
        holder.userInfoView.setData(uid);
        return view;
    }
}
