/*
 * Saves the edited medicine plan. It cancels the alarms listed in the activity's alarmIds and sets
 * the record's edit_time to now. It then passes the record to MedicinePlanManager's
 * addOrUpdateFromRemote and closes the editor. Old alarms are removed before the record is stored.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.common.util.DateUtil;
import com.calbevel.patient.chat.MedicineAlarmManager;
import com.calbevel.patient.chat.MedicinePlanManager;

class EditMedicinePlanSaveListener implements View.OnClickListener {

    final EditMedicinePlanActivity activity;

    EditMedicinePlanSaveListener(EditMedicinePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 先取消对应的闹钟
        MedicineAlarmManager.getInstance().removeAlarms(activity.alarmIds);
        // 设置最后编辑时间为当前时间
        activity.record.edit_time = DateUtil.now();
        // 然后保存记录
        MedicinePlanManager.getInstance().addOrUpdateFromRemote(activity.record);
        // 关闭窗口
        activity.finish();
    }
}
