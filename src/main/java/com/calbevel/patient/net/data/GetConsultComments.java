package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Request for one page of consult comments about to_uid. page_index selects the page, and the
 * reply is read as ConsultCommentListData.
 */
public class GetConsultComments extends BaseRequestData {

    public String to_uid;
    public int page_index;

    @Override
    public Class getResponseDataClass() {
        return GetConsultComments$ConsultCommentListData.class;
    }
}
