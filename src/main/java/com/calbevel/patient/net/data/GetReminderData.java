package com.calbevel.patient.net.data;

import com.calbevel.patient.net.BaseRequestData;

/**
 * Sends no fields of its own; the reply is a set of counters.
 */
public class GetReminderData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return GetReminderData$ReminderNum.class;
    }

}
