/*
 * Handles each page of trade history by appending its items to the activity's list. The handler
 * then gets 3 when the last page has arrived, 1 when more pages follow, or 2 when the response
 * failed. For a page with more to come, it also builds the request for the next page from the last
 * item's id and time.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest.BaseResponseListener;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetTradeHistoryData;

class TradeHistoryResponseListener implements BaseResponseListener {
    final TradeHistoryActivity activity;
    
    TradeHistoryResponseListener(TradeHistoryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResponse(BaseRequestData request, int state, String msg, BaseResponse rawData) {
        if (state == 0) {
            // A page counts as the last one when hasnext is 0 or the list is null or empty; any
            // items it holds are still appended.
            if (((GetTradeHistoryData.TradeHistoryData) rawData.data).hasnext == 0
                    || ((GetTradeHistoryData.TradeHistoryData) rawData.data).trade_list == null
                    || ((GetTradeHistoryData.TradeHistoryData) rawData.data).trade_list.length == 0) {
                if (((GetTradeHistoryData.TradeHistoryData) rawData.data).trade_list != null) {
                    for (GetTradeHistoryData.TradeHistoryItem item : ((GetTradeHistoryData.TradeHistoryData) rawData.data).trade_list) {
                        activity.historyItems.add(item);
                    }
                }

                activity.handler.sendEmptyMessage(3);
            } else {
                // Keeps the values of the final item after the loop; for example, items with times
                // 100, 90 and 80 leave lastTradeTime at 80.
                long lastTradeTime = 0;
                String lastTradeId = null;
                for (GetTradeHistoryData.TradeHistoryItem item : ((GetTradeHistoryData.TradeHistoryData) rawData.data).trade_list) {
                    activity.historyItems.add(item);
                    lastTradeTime = item.trade_time;
                    lastTradeId = item.trade_id;
                }

                // the next page starts after the last received trade
                synchronized (activity) {
                    // Updated while holding the activity's lock, so the page count and the new
                    // request change together.
                    activity.pageCount++;
                    activity.requestData = new GetTradeHistoryData();
                    activity.requestData.page_flag = 2;
                    activity.requestData.page_id = lastTradeId;
                    activity.requestData.page_time = lastTradeTime;
                }

                activity.handler.sendEmptyMessage(1);
            }
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
