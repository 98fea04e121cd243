/*
 * Merges one page of user search results into the activity. A response is used only if its
 * request's keyword equals the current keyword and its page index equals loadedPage, so replies
 * for an older search or page are dropped without a message. Items are appended to the activity's
 * results. Message 1 means more pages follow, 3 means the last page arrived, and 2 means the
 * request failed.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetUserInfoListData;

class SearchUserResponseListener implements BaseRequest.BaseResponseListener {

    final SearchActivity activity;

    SearchUserResponseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData baseRequestData, int errorCode, String message, BaseResponse
            baseResponse) {

        // 如果关键字与loadedPage不相等，则抛弃数据
        GetUserInfoListData searchedData = (GetUserInfoListData) baseRequestData;
        if (null != searchedData && null != searchedData.keyword && searchedData.keyword.equals(activity.keyword) && searchedData.page_index ==
                activity.loadedPage) {
            if (errorCode == 0 && baseResponse != null && baseResponse.data != null) {

                // A page counts as non-last only when hasnext is non-zero and the page holds at
                // least one user. A non-zero hasnext with an empty list is handled as the last
                // page.
                if (((GetUserInfoListData.UserInfoData) baseResponse.data).hasnext != 0 &&
                        ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list != null &&
                        ((GetUserInfoListData.UserInfoData) baseResponse.data).user_list.length > 0) {
                    for (GetUserInfoListData.UserInfoDataItem data : ((GetUserInfoListData.UserInfoData)
                            baseResponse.data).user_list) {
                        activity.results.add(data);
                    }

                    // 非最后一页
                    synchronized (activity) {
                        // The request is kept as searchData, with its page_index moved on (page 0
                        // becomes 1) for the next page request. This is done under the activity's
                        // lock.
                        activity.searchData = searchedData;
                        activity.searchData.page_index += 1;
                    }
                    activity.handler.sendEmptyMessage(1);
                } else {
                    // 当前是最后一页
                    if (((GetUserInfoListData.UserInfoData) baseResponse.data).user_list != null) {
                        for (GetUserInfoListData.UserInfoDataItem data : ((GetUserInfoListData.UserInfoData)
                                baseResponse.data).user_list) {
                            activity.results.add(data);
                        }
                    }
                    activity.handler.sendEmptyMessage(3);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
