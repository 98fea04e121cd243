/*
 * Acts on the CGM detail action menu: index 0 opens the share picker with a prepared forward
 * message, and index 1 shows a delete confirmation whose buttons go to the two CGM delete
 * listeners.
 */
package com.calbevel.patient.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.calbevel.patient.R;
import com.calbevel.widget.popup.SourceSelectListener;

class RecordCgmDetailActionListener implements SourceSelectListener {

    final RecordCgmDetailActivity activity;

    RecordCgmDetailActionListener(RecordCgmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int index) {
        if (index == 0) {
            Intent intent = new Intent(activity, SelectShareActivity.class);
            // The forward text comes from a string resource filled with the activity's subtitle
            // and a fixed literal; appending "" keeps the extra a String.
            intent.putExtra("intent.session.forward", activity.getString(R.string.record_cgm_forward,
                    activity.subtitle, "XX\u533b\u9662") + "");
            // Message type 3 and cgm id 0 are passed to the share screen as they stand.
            intent.putExtra("intent.msg.type", 3);
            intent.putExtra("intent.cgm.id", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_from_bottom_up, R.anim.anim_no_anim);
        } else if (index == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.record_case_delete_detail_title);
            builder.setPositiveButton(R.string.ok, new RecordCgmDeleteConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new RecordCgmDeleteCancelListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        // The action menu is dismissed whatever the index, so an unmatched index only closes it.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }

}
