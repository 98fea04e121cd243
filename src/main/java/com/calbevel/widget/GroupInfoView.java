/*
 * List row showing a group's avatar, name, member count, description and an official badge. The
 * constructor inflates the row layout into this view. onFinishInflate then looks up the child
 * views, so setGroupInfo works only after that callback has run. setGroupInfo fills every field
 * from one data item.
 */
package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetGroupListData;

public class GroupInfoView extends FrameLayout {
    private ImageView headerImg;
    private TextView nameText;
    private TextView memberText;
    private TextView despText;
    private View officialLabel;

    public GroupInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.group_list_item_view, this, true);
    }

    /**
     * Called after this view has been inflated from XML; the looked-up children are cached here
     * for setGroupInfo.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerImg = (ImageView) findViewById(R.id.group_item_header);
        nameText = (TextView) findViewById(R.id.group_item_name);
        memberText = (TextView) findViewById(R.id.group_item_member);
        despText = (TextView) findViewById(R.id.group_item_desp);
        officialLabel = findViewById(R.id.group_item_official_lable);
    }

    public void setGroupInfo(GetGroupListData.GroupDataItem item) {
        // Failures while starting the avatar load are printed and swallowed, so the text fields
        // below are still filled.
        try {
            ImageLoader.getInstance().displayImage(headerImg, item.group_head, AppConfig.avatarSmallSize, R.drawable.group_header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Group type 2 shows the official badge; every other type hides it, which also clears a
        // badge left from an earlier item.
        if (item.group_type == 2) {
            officialLabel.setVisibility(View.VISIBLE);
        } else {
            officialLabel.setVisibility(View.GONE);
        }
        nameText.setText(item.group_name);
        // The member count is formatted into a string resource rather than shown as a bare number.
        memberText.setText(getResources().getString(R.string.group_members, item.group_members));
        despText.setText(item.group_desp);
    }
}
