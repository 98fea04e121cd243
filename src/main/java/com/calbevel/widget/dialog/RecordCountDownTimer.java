/*
 * Drives the recording time limit. In the last ten seconds it switches the dialog to its countdown
 * view and sets inCountdown, which stops volume updates. On finish it marks the state STOPED and
 * dismisses the dialog.
 */
package com.calbevel.widget.dialog;

import android.os.CountDownTimer;
import android.view.View;

class RecordCountDownTimer extends CountDownTimer
{

	public RecordCountDownTimer(VoiceRecordDialog voicerecorddialog, long l, long l1)
	{
		super(l, l1);
		dialog = voicerecorddialog;
	}

	@Override
	public void onFinish()
	{
		dialog.state = RecordState.STOPED;
		dialog.dismiss();
	}

	@Override
	public void onTick(long l)
	{
		if (l < 10000L)
		{
			dialog.inCountdown = true;
			dialog.recordingLayout.setVisibility(View.GONE);
			dialog.countdownLayout.setVisibility(View.VISIBLE);
			dialog.cancelLayout.setVisibility(View.GONE);
			// The cast happens before the division, so 9500 ms left shows 9.
			dialog.countdownText.setText(String.valueOf((int)l / 1000));
		}
	}

	final VoiceRecordDialog dialog;
}
