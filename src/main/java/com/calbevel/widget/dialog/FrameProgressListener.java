/*
 * Receives volume levels from a voice recorder and shows the matching volume drawable in the
 * recording dialog, but not while the dialog shows its countdown.
 */
package com.calbevel.widget.dialog;

import com.calbevel.patient.chat.VoiceProgressListener;

class FrameProgressListener
	implements VoiceProgressListener
{

	FrameProgressListener(VoiceRecordDialog voicerecorddialog)
	{
		dialog = voicerecorddialog;
	}

	@Override
	public void onVolume(float f)
	{
		if (dialog.volumeImage != null && !dialog.inCountdown)
		{
			// Clamp the level to the range of the volume drawables
			float f1;
			if (f > 7F)
				f1 = 7F;
			else
				f1 = f;
			if (f1 < 0.0F)
				f1 = 0.0F;
			// The cast truncates the clamped level, so 3.8 picks drawable index 3. Index 7 must
			// exist, so at least eight drawables are needed.
			dialog.volumeImage.setImageDrawable(dialog.volumeDrawables[(int)f1]);
		}
	}

	final VoiceRecordDialog dialog;
}
