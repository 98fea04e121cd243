/*
 * Handles the reply to a consult-comment page request for AccountInfoActivity and reports each
 * outcome to the activity's handler. On success it appends each returned comment to the activity's
 * list, advances the activity's page counter and copies it into the next request's page_index. It
 * replaces the tags only when the reply carries some. It then sends message 12 after a non-empty
 * page, 14 when the comment list is null or empty, and 13 when the status is non-zero or data is
 * null.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultComments;

class AccountInfoCommentsResponseListener
    implements BaseRequest.BaseResponseListener
{

    final AccountInfoActivity activity;

    AccountInfoCommentsResponseListener(AccountInfoActivity accountinfoactivity)
    {
        activity = accountinfoactivity;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        // A zero status with non-null data counts as success; any other reply skips to message 13
        // without touching the list or page state.
        if(i == 0 && baseresponse.data != null)
        {
            if(((GetConsultComments.ConsultCommentListData)baseresponse.data).comment_list != null && ((GetConsultComments.ConsultCommentListData)baseresponse.data).comment_list.length > 0)
            {
                for(GetConsultComments.Comment comment : ((GetConsultComments.ConsultCommentListData)baseresponse.data).comment_list)
                {
                    activity.comments.add(comment);
                }

                // The counter and the request's page index change together under the activity's
                // lock, so a reader holding that lock never sees one updated without the other;
                // e.g. pageCount 2 becomes 3 and the next request asks for page 3.
                synchronized(activity)
                {
                    activity.pageCount = activity.pageCount + 1;
                    activity.consultRequestData.page_index = activity.pageCount;
                }
                // An absent or empty tag_list leaves the earlier tags in place rather than
                // clearing them.
                if(((GetConsultComments.ConsultCommentListData)baseresponse.data).tag_list != null && ((GetConsultComments.ConsultCommentListData)baseresponse.data).tag_list.length > 0)
                    activity.tags = ((GetConsultComments.ConsultCommentListData)baseresponse.data).tag_list;
                activity.handler.sendEmptyMessage(12);
                return;
            } else
            {
                activity.handler.sendEmptyMessage(14);
                return;
            }
        } else
        {
            activity.handler.sendEmptyMessage(13);
            return;
        }
    }
}
