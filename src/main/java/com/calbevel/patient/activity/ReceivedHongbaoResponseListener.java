/*
 * Handles a page of received items for ReceivedHongbaoAcivity. On success each item is added to
 * the activity's items list. When the reply reports more pages and the page is non-empty, this
 * request is kept as the next one with page_flag 2 and the last item's time and red_id as its
 * cursor, and message 1 is sent. Otherwise any items are still added and message 3 is sent, while
 * a non-zero status sends message 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetReceivedHongbaoData;

class ReceivedHongbaoResponseListener
    implements BaseRequest.BaseResponseListener
{

    final ReceivedHongbaoAcivity activity;

    ReceivedHongbaoResponseListener(ReceivedHongbaoAcivity receivedhongbaoacivity)
    {
        activity = receivedhongbaoacivity;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        if(i == 0)
        {
            if(((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).hasnext != 0 && ((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).red_list != null && ((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).red_list.length != 0)
            {
                GetReceivedHongbaoData.ReceivedHongbaoItem[] redList = ((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).red_list;
                String lastId = null;
                long lastTime = 0L;
                // Every item is added, and the time and red_id of the last element in the array
                // become the cursor; e.g. items with times 300, 200 and 100 leave page_time 100.
                for(GetReceivedHongbaoData.ReceivedHongbaoItem receivedhongbaoitem : redList)
                {
                    activity.items.add(receivedhongbaoitem);
                    lastTime = receivedhongbaoitem.time;
                    lastId = receivedhongbaoitem.red_id;
                }

                // totalPages and the cursor fields change together under the activity's lock. The
                // cast keeps the same request object that was just sent, so the next call reuses
                // it with its updated fields.
                synchronized(activity)
                {
                    activity.totalPages = activity.totalPages + 1;
                    activity.requestData = (GetReceivedHongbaoData)baserequestdata;
                    activity.requestData.page_flag = 2;
                    activity.requestData.page_time = lastTime;
                    activity.requestData.page_id = lastId;
                }
                activity.handler.sendEmptyMessage(1);
                return;
            }
            // On the last page (hasnext 0) or an empty one, any items are still added, but the
            // cursor and page count stay as they were.
            if(((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).red_list != null)
            {
                for(GetReceivedHongbaoData.ReceivedHongbaoItem receivedhongbaoitem : ((GetReceivedHongbaoData.ReceivedHongbaoData)baseresponse.data).red_list)
                {
                    activity.items.add(receivedhongbaoitem);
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
