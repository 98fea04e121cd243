/*
 * Detects the soft keyboard from height changes of the avatar screen's container and hides or
 * shows the edit fragment's gallery to match. pendingResult holds the first height seen, and
 * pendingAction holds the last height acted on.
 */
package com.calbevel.patient.activity;

import android.view.ViewTreeObserver;

import com.calbevel.common.Logger;

class AvartaKeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final PersonalInfoAvartaActivity activity;

	AvartaKeyboardLayoutListener(PersonalInfoAvartaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		// the first layout records the full height; a smaller height afterwards means the keyboard is shown
		if (activity.pendingResult == 0) {
			activity.pendingResult = activity.containerLayout
					.getHeight();
			activity.pendingAction = activity.pendingResult;

		} else {
			// Acts only on the first shrink from full height, so repeated smaller layouts while
			// the keyboard stays up do nothing.
			if (activity.containerLayout.getHeight() < activity.pendingAction
					&& activity.pendingAction == activity.pendingResult) {
				activity.pendingAction = activity.containerLayout
						.getHeight();
				activity.editFragment.hideGallery();

				Logger.log(activity.pageName,
						"show keyboard");

			} else if (activity.containerLayout.getHeight() == activity.pendingResult
					&& activity.pendingAction < activity.pendingResult) {

				// Storing the full height again lets the next shrink trigger the keyboard branch
				// once more.
				activity.pendingAction = activity.containerLayout
						.getHeight();
				activity.editFragment.showGallery();

				Logger.log(activity.pageName,
						"hide keyboard");
			}
		}

	}

}
