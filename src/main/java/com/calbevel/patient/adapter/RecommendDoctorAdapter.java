/*
 * Binds each recommended doctor item to a RecommendDoctorView, which fills its own contents from
 * the data. convertView is reused when given; otherwise the item layout is inflated.
 */
package com.calbevel.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbevel.patient.R;
import com.calbevel.patient.net.data.GetUserInfoListData;
import com.calbevel.widget.RecommendDoctorView;

public class RecommendDoctorAdapter extends BaseListAdapter {

    public RecommendDoctorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of recommend_doctor_item must be a RecommendDoctorView, or the cast fails.
        RecommendDoctorView v = (RecommendDoctorView) (convertView == null ? View.inflate(context,
                R.layout.recommend_doctor_item, null) : convertView);
        v.setData((GetUserInfoListData.UserInfoDataItem) getItem(position));
        return v;
    }

}
