/*
 * Full-width share sheet with group, doctor, patient and collect buttons, which report the fixed
 * indexes 0, 1, 2 and 3 to the SharePopupDialog's listener. When the flag is false, the share row
 * and its gap are hidden. setShareType relabels the three share buttons for type 1, for type 2 or
 * for any other value. Types 1 and 2 also change the doctor and patient button images.
 */
package com.calbevel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevel.widget.DimenRes;
import com.calbevel.widget.DrawableRes;
import com.calbevel.widget.IdRes;
import com.calbevel.widget.LayoutRes;
import com.calbevel.widget.StringRes;
import com.calbevel.widget.StyleRes;

class SharePopup extends PickerPopup
{

	public SharePopup(SharePopupDialog sharepopupdialog, Context context, boolean flag)
	{
		super();
		dialog = sharepopupdialog;
		contentView = View.inflate(context, LayoutRes.share_popup_view, null);
		if (!flag)
		{
			contentView.findViewById(IdRes.share_layout).setVisibility(View.GONE);
			contentView.findViewById(IdRes.share_gap).setVisibility(View.GONE);
		}
		setContentView(contentView);
		setWidth(-1);
		// The height is a fixed resource size rather than WRAP_CONTENT, even when the share row is
		// hidden.
		setHeight(sharepopupdialog.context.getResources().getDimensionPixelSize(DimenRes.px310));
		setAnimationStyle(StyleRes.SelectorPopupAnim);
		initViews();
		// The popup starts with the default labels, and callers change them through
		// SharePopupDialog.selectItem.
		setShareType(0);
	}

	public void initViews()
	{
		contentView.findViewById(IdRes.share_group_btn).setOnClickListener(new ShareGroupClickListener(this));
		groupText = (TextView)contentView.findViewById(IdRes.share_group_txt);
		contentView.findViewById(IdRes.share_doctor_btn).setOnClickListener(new ShareDoctorClickListener(this));
		doctorText = (TextView)contentView.findViewById(IdRes.share_doctor_txt);
		contentView.findViewById(IdRes.share_patient_btn).setOnClickListener(new SharePatientClickListener(this));
		patientText = (TextView)contentView.findViewById(IdRes.share_patient_txt);
		collectButton = (ImageView)contentView.findViewById(IdRes.share_collect_btn);
		collectButton.setOnClickListener(new ShareCollectClickListener(this));
		collectText = (TextView)contentView.findViewById(IdRes.share_collect_txt);
	}

	@Override
	public void onReset()
	{
	}

	public void setShareType(int i)
	{
		// Type 1 swaps the images across the two buttons: the patient-id button shows the doctor
		// image, and the doctor-id button shows the patient image.
		if (1 == i)
		{
			groupText.setText(StringRes.qun);
			doctorText.setText(StringRes.patient_fans);
			patientText.setText(StringRes.my_doctors);
			((ImageView)contentView.findViewById(IdRes.share_patient_btn)).setImageResource(DrawableRes.share_doctor_btn);
			((ImageView)contentView.findViewById(IdRes.share_doctor_btn)).setImageResource(DrawableRes.share_patient_btn);
			return;
		}
		// Type 2 puts the group-share image on the patient-id button and the patient image on the
		// doctor-id button.
		if (2 == i)
		{
			groupText.setText(StringRes.qunchat);
			doctorText.setText(StringRes.fans);
			patientText.setText(StringRes.groupshare);
			((ImageView)contentView.findViewById(IdRes.share_patient_btn)).setImageResource(DrawableRes.group_share_selector);
			((ImageView)contentView.findViewById(IdRes.share_doctor_btn)).setImageResource(DrawableRes.share_patient_btn);
			return;
		} else
		{
			// Any other value, including the initial 0, sets only the texts and leaves the button
			// images as they are.
			groupText.setText(StringRes.qun);
			doctorText.setText(StringRes.doctor_fans);
			patientText.setText(StringRes.my_patients);
			return;
		}
	}

	private View contentView;
	final SharePopupDialog dialog;
	private TextView doctorText;
	private ImageView collectButton;
	private TextView collectText;
	private TextView groupText;
	private TextView patientText;
}
