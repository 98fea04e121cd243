/*
 * Request for user lists and searches, built from to_uid, keyword, page_flag, page_id, page_time,
 * page_index and filter_user_flag. Its nested UserInfoDataItem is the profile shape that several
 * other requests in this package reuse, including the order, monitor and recommended-doctor
 * requests. A field change here therefore reaches those requests too.
 */
package com.calbevel.patient.net.data;

import com.calbevel.common.util.JsonUtil;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class GetUserInfoListData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetUserInfoListData.UserInfoData.class;
    }

    public long to_uid;                  //用户id
    public String keyword;              //搜索关键字（暂时限定科室和医生名字）
    public short page_flag;             //翻页开始/上一页/下一页 (0, 1, 2)
    public long page_id;                //列表页号 (第N页)
    public long page_time;              //翻页基准时间戳
    public int page_index;
    public int filter_user_flag;


    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public static class UserInfoDataItem {
            public String uid;              //用户id (patient独有)
            public String auth_info;        //用户私有签名(patient独有)
            public long time;               //最近登录时间(秒) (patient独有)
            public String nick_name;        //昵称
            public String title;            //职称
            public String department;       //科室
            public String hospital;         //医院
            public String field;            //擅长病种
            public int is_v;                //是否认证医生
            public String real_name;        //真实姓名
            public int user_type;           //用户类型 1医生 2病人 3县级医生 4线下助理 5线上助理
            public String head;             //头像
            public String resume;           //简历
            public String desp;

        }

    /**
     * Paged reply of user_list with total_num and hasnext; GetUserInfoBatchData also returns this
     * class as its response class.
     */
    public static class UserInfoData extends BaseResponseData {
            public GetUserInfoListData.UserInfoDataItem[] user_list;
            public int total_num;
            public int hasnext;
        }
}
