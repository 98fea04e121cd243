/*
 * Opens the consult service description screen for the doctor tied to the current chat session,
 * looking the doctor up by session id at the moment of the click.
 */
package com.calbevel.patient.activity;

import android.view.View;

import com.calbevel.patient.chat.GroupInfoManager;
import com.calbevel.patient.util.Util;

class ConsultServiceClickListener implements View.OnClickListener {
    final VisitHistoryChatActivity activity;

    ConsultServiceClickListener(VisitHistoryChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String doctorUid = GroupInfoManager.getInstance().getDoctorUid(activity.sessionId);
        // When the session has no known doctor uid, the click does nothing.
        if (!Util.isEmpty(doctorUid)) {
            ConsultServiceDespActivity.start(activity, doctorUid, doctorUid);
        }
    }
}
