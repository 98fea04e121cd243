package com.calbevel.net.result;

/**
 * The plan's server id and the alarm id given to each eat span, keyed by the span's local id.
 */
public class AddMedicinePlanResult {
    public String record_id;
    public AlarmSpan[] alarm_span;

    public static class AlarmSpan {
        public String local_alarm_id;
        public String alarm_id;
    }
}
