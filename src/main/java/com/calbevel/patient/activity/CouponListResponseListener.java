/*
 * Handles one page of the coupon list response. It appends the page's coupons to the activity's
 * list and, when more pages remain, prepares the next page request from the last coupon. The
 * result reaches the activity's handler as message 1 when more pages follow, 3 for the final page
 * and 2 on an error code. The page counter and the replacement request are written inside a block
 * synchronized on the activity.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.AccountManager;
import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetCouponsData;
import com.calbevel.patient.net.data.GetCouponsData.CouponsItemData;
import com.calbevel.patient.net.data.GetCouponsData.CouponsListData;

class CouponListResponseListener implements BaseRequest.BaseResponseListener {

    final SelectCouponActivity activity;
    
    CouponListResponseListener(SelectCouponActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request_data, int errorCode, String msg, final BaseResponse response)
    {
        if (errorCode == 0)
        {
            // The do/while(false) only gives the code a break target, so it can leave early after
            // the final-page case.
            do {
                // A page is final when hasnext is 0 or the list is null or empty; any coupons a
                // final page does carry are still appended before message 3.
                if (((GetCouponsData.CouponsListData) response.data).hasnext == 0
                        || ((GetCouponsData.CouponsListData) response.data).coupon_list == null
                        || ((GetCouponsData.CouponsListData) response.data).coupon_list.length == 0) {
                    if (((GetCouponsData.CouponsListData) response.data).coupon_list != null)
                    {
                        for (GetCouponsData.CouponsItemData item : ((GetCouponsData.CouponsListData) response.data).coupon_list) {
                            activity.couponList.add(item);
                        }
                    }
                    activity.handler.sendEmptyMessage(3);
                    break;
                }

                // Both cursor values end up holding the last coupon's values, because each loop
                // pass overwrites them.
                String last_id = null;
                long last_time = 0;

                for (GetCouponsData.CouponsItemData item : ((GetCouponsData.CouponsListData) response.data).coupon_list) {
                    activity.couponList.add(item);
                    last_time = item.valid_time;
                    last_id = item.code;
                }

                // A fresh request replaces the old one, with page_flag 2 and the last coupon's
                // code and valid_time as the page cursor; totalPages counts only pages that had
                // more to follow.
                synchronized (activity) {
                    activity.totalPages += 1;
                    activity.couponsData = new GetCouponsData();
                    activity.couponsData.to_uid = String.valueOf(AccountManager
                            .getInstance().getUid());
                    activity.couponsData.page_flag = 2;
                    activity.couponsData.page_id = last_id;
                    activity.couponsData.page_time = last_time;
                }

                // Sent after the lock is released, once the next request is ready.
                activity.handler.sendEmptyMessage(1);

            } while(false);
        }
        else
        {
            activity.handler.sendEmptyMessage(2);
        }
    }

}
