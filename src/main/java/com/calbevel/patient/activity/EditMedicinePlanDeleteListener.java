/*
 * Removes the edited medicine plan when the dialog's cancel action fires. The plan's local alarms
 * go first, then the stored record by its local id, and then the editor closes.
 */
package com.calbevel.patient.activity;

import com.calbevel.patient.chat.MedicineAlarmManager;
import com.calbevel.patient.chat.MedicinePlanManager;
import com.calbevel.widget.dialog.ChatOptionCallback;

/**
 * Delete confirmation: onCancel deletes the plan, onConfirm does nothing.
 */
class EditMedicinePlanDeleteListener implements ChatOptionCallback {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanDeleteListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // do nothing
    }

    @Override
    public void onCancel() {
        // 移除闹钟
        MedicineAlarmManager.getInstance().removeAlarms(activity.record.getLocalAlarmIds());
        // 移除本地记录
        MedicinePlanManager.getInstance().removeRecord(activity.record.local_record_id);
        // Reached only after both removals, which both read from the record that is still in
        // memory.
        activity.finish();
    }
}
