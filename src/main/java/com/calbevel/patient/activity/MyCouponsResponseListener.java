/*
 * Handles one page of coupons for MyCouponsActivity. Items go into activity.coupons, totalCount is
 * taken from the server, and a new request for the next page is built. The handler codes differ
 * from the other list listeners: message 2 means more pages remain, 3 the last page, and 1 a
 * failed request.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetCouponsData;

class MyCouponsResponseListener implements BaseRequest.BaseResponseListener {
    final MyCouponsActivity activity;

    MyCouponsResponseListener(MyCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int code, String msg, BaseResponse response) {
        if (code == 0) {
            GetCouponsData.CouponsListData listData = (GetCouponsData.CouponsListData) response.data;
            if (listData.hasnext != 0
                    && listData.coupon_list != null && listData.coupon_list.length != 0) {
                // total_num is copied only when the page carries coupons here, or a non-null list
                // below. A response without a list keeps the old total.
                activity.totalCount = listData.total_num;
                long pageTime = 0L;
                String pageId = null;
                // The cursor is the last coupon's valid_time and code. page_id stays a string
                // here, so no parsing is needed.
                for (GetCouponsData.CouponsItemData item : listData.coupon_list) {
                    activity.coupons.add(item);
                    pageTime = item.valid_time;
                    pageId = item.code;
                }
                synchronized (activity) {
                    activity.pageCount++;
                    // A new request object is built rather than reusing requestData. Only to_uid
                    // and the paging fields are set, with to_uid taken from the logged-in account.
                    activity.couponsRequestData = new GetCouponsData();
                    activity.couponsRequestData.to_uid = String.valueOf(AccountManager.getInstance().getUid());
                    activity.couponsRequestData.page_flag = 2;
                    activity.couponsRequestData.page_id = pageId;
                    activity.couponsRequestData.page_time = pageTime;
                }
                activity.handler.sendEmptyMessage(2);
            } else {
                if (listData.coupon_list != null) {
                    activity.totalCount = listData.total_num;
                    for (GetCouponsData.CouponsItemData item : listData.coupon_list) {
                        activity.coupons.add(item);
                    }
                }
                // Coupons from a final or empty page are appended before message 3 ends paging.
                activity.handler.sendEmptyMessage(3);
            }
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
