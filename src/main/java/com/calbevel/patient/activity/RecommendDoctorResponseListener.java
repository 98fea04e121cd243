/*
 * Handles a page of recommended doctors for RecommendDoctorActivity. While the reply reports more
 * pages and user_list is non-empty, the doctors are appended, the page count grows and becomes the
 * next request's page_index, and message 1 is sent. On the last or an empty page any doctors are
 * still appended and message 3 is sent; a failed status or null data sends 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetRecommendDoctorData;
import com.calbevel.patient.net.data.GetUserInfoListData;

class RecommendDoctorResponseListener
    implements BaseRequest.BaseResponseListener
{

    final RecommendDoctorActivity activity;

    RecommendDoctorResponseListener(RecommendDoctorActivity recommenddoctoractivity)
    {
        activity = recommenddoctoractivity;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        if(i == 0 && baseresponse.data != null)
        {
            // All three conditions must hold to advance paging; a hasnext of 0 with a full list
            // still goes to message 3.
            if(((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).hasnext != 0 && ((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).user_list != null && ((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).user_list.length != 0)
            {
                for(GetUserInfoListData.UserInfoDataItem doctor : ((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).user_list)
                {
                    activity.doctors.add(doctor);
                }

                // page_index is copied from totalPages under the activity's lock, so the two stay
                // equal; e.g. totalPages 1 becomes 2 and the next request asks for page 2.
                synchronized(activity)
                {
                    activity.totalPages = activity.totalPages + 1;
                    activity.doctorRequestData.page_index = activity.totalPages;
                }
                activity.handler.sendEmptyMessage(1);
                return;
            }
            // The final page's doctors are kept without changing totalPages or page_index.
            if(((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).user_list != null)
            {
                for(GetUserInfoListData.UserInfoDataItem doctor : ((GetRecommendDoctorData.RecommendDoctorData)baseresponse.data).user_list)
                {
                    activity.doctors.add(doctor);
                }

            }
            activity.handler.sendEmptyMessage(3);
            return;
        } else
        {
            activity.handler.sendEmptyMessage(2);
            return;
        }
    }
}
