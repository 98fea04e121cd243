/*
 * Applies a two-column picker choice to the medicine plan being edited by rebuilding its eat
 * spans, keeping old alarm ids by position, then refreshing the period and save button.
 */
package com.calbevel.patient.activity;

import com.calbevel.net.result.MedicinePlansResult;
import com.calbevel.widget.dialog.TextPickerCallback;

class EditMedicineCycleListener implements TextPickerCallback {

    final EditMedicinePlanActivity activity;

    EditMedicineCycleListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int[] index, String[] result) {
        // Picker indices are zero-based, so index {2, 1} gives cycle 3 and times 2.
        activity.record.cycle = index[0] + 1;
        activity.record.times = index[1] + 1;

        int count = activity.record.times;
        MedicinePlansResult.Record.EatSpan[] array = new MedicinePlansResult.Record.EatSpan[count];
        for (int i = 0; i < count; ++i) {
            MedicinePlansResult.Record.EatSpan item = new MedicinePlansResult.Record.EatSpan();
            item.is_alarm = activity.notifySwitch.isOn() ? 1 : 0;
            item.eat_dose = 1;
            item.eat_dose_unit = activity.doseUnit;
            // Each span's time comes from the activity, given the total count and the span's
            // position.
            item.eat_time = activity.getEatSeconds(count, i);
            array[i] = item;
        }
        // keep the alarm ids of the spans that still exist
        if (activity.record.eat_span != null && activity.record.eat_span.length > 0 && array.length > 0) {
            // Copies up to the shorter array: going from 3 spans to 2 keeps the first two alarm
            // ids, and going from 2 to 3 gets no ids copied to the third.
            for (int i = 0; i < array.length && i < activity.record.eat_span.length; ++i) {
                array[i].alarm_id = activity.record.eat_span[i].alarm_id;
                array[i].local_alarm_id = activity.record.eat_span[i].local_alarm_id;
            }
        }
        activity.record.eat_span = array;
        activity.refreshPeriod();
        activity.refreshSaveButton();
    }

}
