package com.calbevel.patient.net.data;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.patient.net.BaseRequestData;

public class GetUserInfoListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetUserInfoListData$UserInfoData.class;
    }

    public long to_uid;                  //用户id
    public String keyword;              //搜索关键字（暂时限定科室和医生名字）
    public short page_flag;             //翻页开始/上一页/下一页 (0, 1, 2)
    public long page_id;                //列表页号 (第N页)
    public long page_time;              //翻页基准时间戳
    public int page_index;
    /**
     * filter_user_flag is an int flag, 0 unless set.
     */
    public int filter_user_flag;


    @Override
    public String toString() {
        // Returns this request as JSON, including every paging and filter field.
        return JsonUtil.toJson(this);
    }
}
