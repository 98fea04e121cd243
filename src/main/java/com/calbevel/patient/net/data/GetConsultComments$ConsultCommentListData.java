package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseResponseData;

/**
 * One page of comments. hasnext is an int flag, not a boolean. tag_list here is separate from each
 * comment's own tag_list.
 */
public class GetConsultComments$ConsultCommentListData extends BaseResponseData {
    public int total_num;
    public int page_index;
    public int hasnext;
    public GetConsultComments$Comment[] comment_list;
    public GetConsultComments$Tag[] tag_list;
}
