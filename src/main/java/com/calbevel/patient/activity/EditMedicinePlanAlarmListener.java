/*
 * Copies the alarm switch state onto the plan being edited. Each non-null eat span of the
 * activity's record gets is_alarm 1 when the switch opens and 0 when it closes.
 */
package com.calbevel.patient.activity;

import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.widget.OnStateChangeListener;

class EditMedicinePlanAlarmListener implements OnStateChangeListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanAlarmListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean open) {
        // A record without an eat_span array is left unchanged.
        if (activity.record.eat_span != null) {
            // 闹钟开关状态发生变化，则将所有eat_span的is_alarm属性设置为该值
            for (MedicinePlansResult.Record.EatSpan span : activity.record.eat_span) {
                if (span != null) {
                    span.is_alarm = open ? 1 : 0;
                }
            }
        }
    }
}
