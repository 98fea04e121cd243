/*
 * Request body that edits one finger-blood record, picked by id, with a new type, value and
 * remarks; the reply is read as a plain BaseResponseData.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class UpdateFingerBloodRecordData extends BaseRequestData {

    public long id;
    public String type;
    public float value;
    public String remarks;

    @Override
    public Class getResponseDataClass() {
        return BaseResponseData.class;
    }
}
