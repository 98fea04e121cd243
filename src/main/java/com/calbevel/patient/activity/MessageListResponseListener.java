/*
 * Consumes one page of messages for MessageListActivity. Items are appended to activity.messages,
 * the finished request becomes the request for the next page, and the activity's handler gets
 * message 1 when more pages follow, 3 at the end and 2 when the request failed. The paging scheme
 * matches the group member list, except that message_type is taken again from the activity's
 * msgType.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetMessageListData;

class MessageListResponseListener implements BaseRequest.BaseResponseListener {
    final MessageListActivity activity;

    MessageListResponseListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseRequestData requestData, int code, String msg, BaseResponse response) {
        if (code == 0) {
            GetMessageListData.MessageListData listData = (GetMessageListData.MessageListData) response.data;
            /*
             * 判断服务器返回是否还有数据可提供数据 如果hasnext有值,代表还有下一页
             */
            if (listData.hasnext != 0
                    && listData.message_list != null && listData.message_list.length != 0) {
                long pageTime = 0L;
                String pageId = null;
                // After the loop, pageTime and pageId hold the last message's time and message_id.
                // These are the cursor for the next page.
                for (GetMessageListData.MessageItemData item : listData.message_list) {
                    activity.messages.add(item);
                    pageTime = item.time;
                    pageId = item.message_id;
                }
                // The page count, the request object and its cursor fields are changed together
                // while holding the activity's lock.
                synchronized (activity) {
                    activity.pageCount++;
                    activity.requestData = (GetMessageListData) requestData;
                    activity.requestData.page_flag = 2;
                    activity.requestData.page_time = pageTime;
                    // message_type is reset from the activity's msgType, so the next page asks for
                    // the activity's current message type.
                    activity.requestData.message_type = activity.msgType;
                    try {
                        // A message_id that is not numeric is only logged. That leaves page_id as
                        // it was, while page_time has already been set above.
                        activity.requestData.page_id = Long.parseLong(pageId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                //通知UI显示刷新 message_list
                activity.handler.sendEmptyMessage(1);
            } else {
                // On a final or empty page, items are still appended, and message 3 then signals
                // that nothing more will be loaded.
                if (listData.message_list != null) {
                    for (GetMessageListData.MessageItemData item : listData.message_list) {
                        activity.messages.add(item);
                    }
                }
                activity.handler.sendEmptyMessage(3);
            }
        } else {
            // Any nonzero code sends message 2 and leaves the messages and the paging state
            // untouched.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
