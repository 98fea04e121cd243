/*
 * Handles a page of recommended groups for RecommendGroupListActivity. While the reply reports
 * more pages and group_list is non-empty, the groups are appended, the request's page_index goes
 * up by one, and message 1 is sent. On the last or an empty page any groups are still appended and
 * message 3 is sent; a failed status or null data sends 2.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.net.BaseRequest;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponse;
import com.calbevel.patient.net.data.GetGroupListData;

class RecommendGroupResponseListener
    implements BaseRequest.BaseResponseListener
{

    final RecommendGroupListActivity activity;

    RecommendGroupResponseListener(RecommendGroupListActivity recommendgrouplistactivity)
    {
        activity = recommendgrouplistactivity;
    }

    @Override
    public void onResponse(BaseRequestData baserequestdata, int i, String s, BaseResponse baseresponse)
    {
        if(i == 0 && baseresponse.data != null)
        {
            if(((GetGroupListData.GroupListData)baseresponse.data).hasnext != 0 && ((GetGroupListData.GroupListData)baseresponse.data).group_list != null && ((GetGroupListData.GroupListData)baseresponse.data).group_list.length != 0)
            {
                for(GetGroupListData.GroupDataItem group : ((GetGroupListData.GroupListData)baseresponse.data).group_list)
                {
                    activity.groups.add(group);
                }

                // The index is incremented directly under the activity's lock, with no separate
                // page counter; e.g. page_index 0 becomes 1.
                synchronized(activity)
                {
                    activity.groupRequestData.page_index = activity.groupRequestData.page_index + 1;
                }
                activity.handler.sendEmptyMessage(1);
                return;
            }
            // The final page's groups are kept while page_index stays unchanged.
            if(((GetGroupListData.GroupListData)baseresponse.data).group_list != null)
            {
                for(GetGroupListData.GroupDataItem group : ((GetGroupListData.GroupListData)baseresponse.data).group_list)
                {
                    activity.groups.add(group);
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
