/*
 * Request body for rating a finished consult order: the constructor turns typed arguments into the
 * string and int fields that are sent, and the reply is a plain BaseResponseData.
 */
package com.calbevel.patient.net.data;

import com.calbevel.common.util.DeviceUtil;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

import java.util.List;

public class WriteConsultComment extends BaseRequestData {

    public String order_id;
    public String to_uid;

    public String star;
    public String tag_list;

    public int is_anonymous;
    public String message;

    public WriteConsultComment(String orderId, String uid, int star, List<String> list, boolean isAnonymous, String message) {

        this.order_id = orderId;
        this.to_uid = uid;
        // The star rating is sent as text, so 4 becomes "4".
        this.star = String.valueOf(star);
        // The tag list becomes one string through DeviceUtil.join. The list must not be null, or
        // list.toArray throws; an empty list passes an empty array.
        this.tag_list = DeviceUtil.join(list.toArray(new String[list.size()]));
        // The flag is sent as 1 for anonymous and 0 otherwise.
        this.is_anonymous = isAnonymous ? 1 : 0;
        this.message = message;
    }

    @Override
    public Class getResponseDataClass() {
        return BaseResponseData.class;
    }
}
