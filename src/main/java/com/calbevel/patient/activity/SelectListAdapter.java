/*
 * Builds the rows of the share target list from SelectItem entries and reuses recycled rows
 * through SelectItemViewHolder. Each row type shows exactly one of three views: a section label
 * for types 0, 2, 4 and 5, a group card for type 1, or a user card for types 3, 6 and 7. Clickable
 * rows get a listener that calls back into SelectShareActivity.showSendDialog with the row's id
 * and a target kind, while label rows have their listener removed.
 */
package com.calbevel.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.adapter.BaseListAdapter;
import com.calbevel.patient.net.data.GetGroupListData;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.GroupInfoView;
import com.calbevel.widget.ListUserInfoView;

class SelectListAdapter extends BaseListAdapter {
    /**
     * Kept so that row click listeners can reach the share activity's send dialog.
     */
    final SelectShareActivity activity;

    public SelectListAdapter(SelectShareActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItemViewHolder holder;
        // Only a fresh row inflates the layout and looks up its child views; the holder is stored
        // as the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_item_view, null);
            holder = new SelectItemViewHolder();
            holder.labelView = convertView.findViewById(R.id.select_item_lable);
            holder.textView = (TextView) convertView.findViewById(R.id.select_item_txt);
            holder.groupView = (GroupInfoView) convertView.findViewById(R.id.select_item_group);
            holder.userView = (ListUserInfoView) convertView.findViewById(R.id.select_item_follow);
            convertView.setTag(holder);
        } else {
            holder = (SelectItemViewHolder) convertView.getTag();
        }
        
        SelectItem item = (SelectItem) getItem(position);
        
        // Every branch sets the visibility of all three views and the click listener, because a
        // recycled row may still carry the state of a different type.
        if (item.type == 0) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.my_groups);
            holder.groupView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.GONE);
            // Label rows clear the listener so that a recycled clickable row does not stay
            // clickable.
            convertView.setOnClickListener(null);
        } else if (item.type == 1) {
            holder.groupView.setVisibility(View.VISIBLE);
            holder.groupView.setGroupInfo((GetGroupListData.GroupDataItem) item.data);
            holder.labelView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.GONE);
            convertView.setOnClickListener(new GroupItemClickListener(this, item));
        } else if (item.type == 2) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.my_follows);
            holder.groupView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else if (item.type == 3) {
            holder.groupView.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.VISIBLE);
            // Follow rows take the user data directly, while types 6 and 7 take the user from
            // inside a SelectTeamEntry.
            holder.userView.setData((GetUserInfoListData.UserInfoDataItem) item.data);
            convertView.setOnClickListener(new UserItemClickListener(this, item));
        } else if (item.type == 4) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.select_share_visit_lable);
            holder.groupView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else if (item.type == 5) {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.select_share_consult_lable);
            holder.groupView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        } else if (item.type == 6) {
            holder.groupView.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.VISIBLE);
            holder.userView.setData(((SelectTeamEntry) item.data).user);
            // Types 6 and 7 look the same and differ only in their listener, which sends kind 2 or
            // kind 3 with the entry id.
            convertView.setOnClickListener(new ServiceItemClickListener(this, item));
        } else if (item.type == 7) {
            holder.groupView.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
            holder.userView.setVisibility(View.VISIBLE);
            holder.userView.setData(((SelectTeamEntry) item.data).user);
            convertView.setOnClickListener(new ConsultGroupItemClickListener(this, item));
        }
        
        // A type outside 0 to 7 leaves the recycled row's previous content and listener untouched.
        return convertView;
    }
}
