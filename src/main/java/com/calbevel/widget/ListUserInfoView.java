/*
 * Inflates its layout once in the constructor and keeps the child views in fields, which every
 * setData call reuses. setData loads the avatar, then shows one of three info blocks chosen by
 * user_type and fills only that block. Fields of hidden blocks keep whatever text an earlier item
 * left in them.
 */
package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevel.image.ImageLoader;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.patient.util.Util;

/**
 * One user in a list: avatar plus the rows for the user's type. Doctors (type 1) show real
 * name, V label, title, hospital with department and their field; organisations (2) show name
 * and auth info; patients (0) show the nickname.
 */
public class ListUserInfoView extends LinearLayout {

	private ImageView headerImage;

	private View doctorLayout;

	private TextView doctorName;

	private ImageView doctorV;

	private TextView titleText;

	private TextView contractText;

	private TextView patientName;

	private TextView briefText;

	private View orgLayout;

	private TextView orgName;

	private TextView authText;

	public ListUserInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated into this view, so the ids are looked up on it.
		View.inflate(context, LayoutRes.list_iten_user_info, this);
		headerImage = (ImageView) findViewById(IdRes.user_info_item_header);
		doctorLayout = findViewById(IdRes.user_info_item_doc_info);
		doctorName = (TextView) findViewById(IdRes.user_info_item_name_doc);
		doctorV = (ImageView) findViewById(IdRes.user_info_item_doc_v);
		titleText = (TextView) findViewById(IdRes.user_info_item_title);
		contractText = (TextView) findViewById(IdRes.user_info_item_contract);
		patientName = (TextView) findViewById(IdRes.user_info_item_name_patient);
		briefText = (TextView) findViewById(IdRes.user_info_item_briefinfo);
		orgLayout = findViewById(IdRes.user_info_item_org_info);
		orgName = (TextView) findViewById(IdRes.user_info_item_name_org);
		authText = (TextView) findViewById(IdRes.user_info_item_authinfo);
	}

	public void setData(GetUserInfoListData.UserInfoDataItem item) {
		ImageLoader.getInstance().displayImage(headerImage, item.head, AppConfig.avatarSmallSize);
		// Any user_type other than 1 or 2, not only 0, falls through to the patient block, so
		// exactly one of the three blocks is visible for every item.
		boolean doctor = item.user_type == 1;
		boolean org = item.user_type == 2;
		doctorLayout.setVisibility(doctor ? VISIBLE : GONE);
		orgLayout.setVisibility(org ? VISIBLE : GONE);
		patientName.setVisibility(!doctor && !org ? VISIBLE : GONE);
		if (doctor) {
			// An empty real name falls back to the nickname; organisation rows use the same rule.
			doctorName.setText(Util.isEmpty(item.real_name) ? item.nick_name : item.real_name);
			// Only is_v equal to 1 shows the badge; any other value hides it.
			doctorV.setVisibility(item.is_v == 1 ? VISIBLE : GONE);
			titleText.setText(item.title);
			// Hospital and department are joined with two spaces: "A" and "B" give "A  B", a
			// department alone gives "  B" with the leading spaces kept, and neither gives an
			// empty line.
			StringBuilder builder = new StringBuilder();
			if (!Util.isEmpty(item.hospital)) {
				builder.append(item.hospital);
			}
			if (!Util.isEmpty(item.department)) {
				builder.append("  ").append(item.department);
			}
			contractText.setText(builder.toString());
			briefText.setText(item.field);
		} else if (org) {
			orgName.setText(Util.isEmpty(item.real_name) ? item.nick_name : item.real_name);
			authText.setText(item.auth_info);
		} else {
			patientName.setText(item.nick_name);
		}
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}
}
