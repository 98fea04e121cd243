/*
 * Fragment page of BillActivity that shows the doctor's avatar and a text field, and exposes the
 * field's text through getInputText. The host must be a BillActivity, since onCreateView casts it
 * to read doctorUid. Page start and end are forwarded to ActivityHelper after the superclass
 * handling.
 */
package com.calbevel.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.calbevel.common.helper.ActivityHelper;
import com.calbevel.fragment.TrackedFragment;
import com.calbevel.patient.AppConfig;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.BillActivity;
import com.calbevel.patient.chat.UserInfoCache;
import com.calbevel.image.ImageLoader;

public class BillFillInfoFragment extends TrackedFragment {
    private EditText inputField;

    @Override
    public void onPageStart() {
        super.onPageStart();
        ActivityHelper.onPageStart(getActivity());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        ActivityHelper.onPageEnd(getActivity());
    }

    public String getInputText() {
        // Returns null until onCreateView has bound the field.
        return this.inputField != null ? this.inputField.getText().toString() : null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.pageName = "BillFillInfoFragment";
        View inflate = layoutInflater.inflate(R.layout.fragment_bill_fill_info, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.bill_fill_info_img);
        String headUrl = UserInfoCache.getInstance().getHeadUrl(((BillActivity) getActivity()).doctorUid);
        try {
            // Any exception while loading the avatar is swallowed, so the page still builds
            // without the image.
            ImageLoader.getInstance().displayImage(imageView, headUrl, AppConfig.avatarSmallSize);
        } catch (Exception e) {
        }
        this.inputField = (EditText) inflate.findViewById(R.id.bill_fill_info_txt);
        return inflate;
    }
}
