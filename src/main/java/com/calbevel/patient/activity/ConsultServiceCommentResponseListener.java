/*
 * Appends one page of service comments to ConsultServiceDespActivity and reports to its handler.
 * Message 3 means a non-empty page, 5 an empty or missing list, and 4 an error. A non-empty page
 * also advances pageCount and the comments query's page_index, and replaces the activity's tags
 * when the reply carries any.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetConsultComments;

class ConsultServiceCommentResponseListener implements BaseResponseListener {

    final ConsultServiceDespActivity activity;

    ConsultServiceCommentResponseListener(ConsultServiceDespActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int errorCode, String errorMessage, BaseResponse response) {
        // 请求返回
        if (errorCode == 0 && response.data != null) {
            if (((GetConsultComments.ConsultCommentListData) response.data).comment_list != null
                    && ((GetConsultComments.ConsultCommentListData) response.data).comment_list.length > 0) {
                for (GetConsultComments.Comment comment
                        : ((GetConsultComments.ConsultCommentListData) response.data).comment_list) {
                    activity.comments.add(comment);
                }
                // Both values change together under the activity's lock; e.g. a pageCount of 1
                // becomes 2, and the next query asks for page_index 2.
                synchronized (activity) {
                    activity.pageCount++;
                    activity.commentsQuery.page_index = activity.pageCount;
                }
                // A missing or empty tag_list leaves the previously stored tags in place.
                if (((GetConsultComments.ConsultCommentListData) response.data).tag_list != null
                        && ((GetConsultComments.ConsultCommentListData) response.data).tag_list.length > 0) {
                    activity.tags = ((GetConsultComments.ConsultCommentListData) response.data).tag_list;
                }
                activity.handler.sendEmptyMessage(3);
            } else {
                // comment_list为空时视为没有更多数据
                activity.handler.sendEmptyMessage(5);
            }
        } else {
            // On failure firstLoad is set to true before message 4 is sent.
            activity.firstLoad = true;
            activity.handler.sendEmptyMessage(4);
        }
    }
}
