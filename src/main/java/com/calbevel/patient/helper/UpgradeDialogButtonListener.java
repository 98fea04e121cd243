/*
 * Reacts to a button in the update dialog; it is registered only when the running version is
 * listed as forced.
 */
package com.calbevel.patient.helper;

import android.content.Intent;

import com.umeng.update.UmengDialogButtonListener;
import com.calbevel.base.DialogActivity;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.HolderActivity;

class UpgradeDialogButtonListener implements UmengDialogButtonListener {
	final UpgradeHelper helper;

	UpgradeDialogButtonListener(UpgradeHelper paramUpgradeHelper) {
		this.helper = paramUpgradeHelper;
	}

	@Override
	public void onClick(int code) {
		switch (code) {
			case 5:
				// With a current DialogActivity, code 5 restarts at HolderActivity with the
				// clear-task flag; with none, nothing happens.
				if (DialogActivity.current != null) {
					Intent i = new Intent(DialogActivity.current, HolderActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					DialogActivity.current.startActivity(i);
					// Called right after startActivity so both the enter and exit transitions use
					// the no-animation resource.
					DialogActivity.current.overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_no_anim);
				}
				break;
			default:
				// Every other code ends the whole process.
				System.exit(0);
				break;
		}
	}
}
