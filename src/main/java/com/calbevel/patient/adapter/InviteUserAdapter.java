/*
 * Shows sent invites in one of two layouts chosen by mode. Mode 1 shows real name, title, hospital
 * and department with two description lines; any other mode shows a name or phone and one
 * description line. Each row then styles its avatar, status text and action button from the invite
 * state, with 1 as the active look and any other value as the inactive look. Button taps reach the
 * InviteActionCallback given at construction through a new InviteClickListener.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetInviteListData;
import com.calbevel.patient.util.Util;
import com.calbevel.widget.CommonBtn;

public class InviteUserAdapter extends BaseListAdapter {

    /**
     * Package-visible so InviteClickListener can read it. It may be null, and then taps do
     * nothing.
     */
    InviteActionCallback listener = null;
    /**
     * Set once in the constructor; only the value 1 selects the detailed layout.
     */
    private int mode;

    public InviteUserAdapter(Context context, int mode, InviteActionCallback callback) {
        super(context);
        this.mode = mode;
        listener = callback;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        InviteUserHolder holder = null;
        if (view == null) {
            holder = new InviteUserHolder(this);
            view = View.inflate(context, R.layout.invite_user_item, null);
            holder.nameText = (TextView)view.findViewById(R.id.invite_user_name);
            holder.titleText = (TextView)view.findViewById(R.id.invite_user_title);
            holder.timeText = (TextView)view.findViewById(R.id.invite_user_time);
            holder.desp1Text = (TextView)view.findViewById(R.id.invite_user_desp1);
            holder.desp2Text = (TextView)view.findViewById(R.id.invite_user_desp2);
            holder.headImg = (ImageView)view.findViewById(R.id.invite_user_head);
            holder.actionBtn = (CommonBtn)view.findViewById(R.id.invite_user_btn);
            holder.labelView = view.findViewById(R.id.invite_user_lable);
            holder.layoutView = view.findViewById(R.id.invite_user_layout);
            view.setTag(holder);
        } else {
            holder = (InviteUserHolder)view.getTag();
        }

        GetInviteListData.InviteListItem invite = (GetInviteListData.InviteListItem)getItem(position);

        // In the short layout, state 1 shows the name from Util.getTruncName (nick name, real
        // name, limit 12) in black, and state 0 shows the phone in grey. The label, title and
        // second description are hidden.
        if (mode != 1) {
            if (invite.state == 1) {
                holder.nameText.setText(Util.getTruncName(invite.nick_name, invite.real_name, 12));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
            } else if (invite.state == 0) {
                holder.nameText.setText(invite.phone);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            }
            holder.labelView.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
            holder.desp2Text.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(invite.real_name);
            holder.labelView.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.desp2Text.setVisibility(View.VISIBLE);
            holder.titleText.setText(invite.title);
            if (Util.isEmpty(invite.hospital)) {
                holder.desp1Text.setText(invite.department);
            } else {
                holder.desp1Text.setText(invite.hospital + " " +invite.department);
            }
        }
        // A new listener is set on every bind, so a recycled button reports the current row's
        // invite.
        holder.actionBtn.setOnClickListener(new InviteClickListener(this, invite));
        // invite_time is scaled by 1000, as from seconds to milliseconds. The long literal keeps
        // the product in long arithmetic.
        holder.timeText.setText(Util.getFormatTime(context, invite.invite_time * 1000l));

        // Active invites get the full-opacity avatar background, button type 0 and the light
        // layout background. Inactive invites get a half-transparent avatar, button type 4 and the
        // remote_bg background.
        if (invite.state == 1) {
            holder.headImg.setBackgroundResource(R.drawable.shape_header_bg_3);
            holder.headImg.setAlpha(1.0f);
            // The status goes to desp1Text in the short layout and to desp2Text in the detailed
            // one, because desp1Text there already holds hospital and department.
            if (mode != 1) {
                holder.desp1Text.setText(context.getString(R.string.invite_state_active, new Object[]{
                            invite.phone
                        }));
                holder.desp1Text.setTextColor(context.getResources().getColor(R.color.text_color_0096a0));
            } else {
                holder.desp2Text.setText(context.getString(R.string.invite_state_active, new Object[]{
                            invite.phone
                        }));
                holder.desp2Text.setTextColor(context.getResources().getColor(R.color.text_color_0096a0));
            }
            holder.actionBtn.setText(R.string.invite_btn_active);
            holder.actionBtn.setType(0);
            holder.layoutView.setBackgroundResource(R.drawable.common_btn_light_normal);
        } else {
            holder.headImg.setBackgroundResource(R.drawable.shape_header_bg);
            holder.headImg.setAlpha(0.5f);
            if (mode != 1) {
                // The short inactive text takes no phone argument, unlike the detailed inactive
                // text.
                holder.desp1Text.setText(context.getString(R.string.invite_state_inactive2));
                holder.desp1Text.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            } else {
                holder.desp2Text.setText(context.getString(R.string.invite_state_inactive, new Object[]{
                            invite.phone
                        }));
                holder.desp2Text.setTextColor(context.getResources().getColor(R.color.text_color_666666));
            }
            holder.actionBtn.setText(R.string.invite_btn_inactive);
            holder.actionBtn.setType(4);
            holder.layoutView.setBackgroundResource(R.drawable.remote_bg);
        }

        // Avatar loading errors are printed, so the rest of the row stays bound.
        try {
            ImageLoader.getInstance().displayImage(holder.headImg, invite.head, AppConfig.avatarLargeSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

}
