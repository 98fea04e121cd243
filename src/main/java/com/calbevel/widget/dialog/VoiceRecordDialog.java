package com.calbevel.widget.dialog;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatActivity;
import com.calbevel.patient.chat.VoiceRecordManager;
import com.calbevel.widget.ColorRes;
import com.calbevel.widget.DrawableRes;

/**
 * Box shown while a voice message records. show starts the recording; dismiss stops it and
 * reports the file, unless the finger was released outside the talk button. Under 10 s before
 * the limit the box counts down, and at the limit it closes by itself. It takes no touches, so
 * the chat screen keeps following the finger.
 */
public class VoiceRecordDialog extends PopupWindow {

	/**
	 * Longest recording.
	 */
	private static final long MAX_DURATION = 60000L;

	private final ChatActivity activity;

	private final RecordFinishListener listener;

	ImageView volumeImage;

	/**
	 * Eight steps of the recorder's volume level, 0 to 7.
	 */
	Drawable[] volumeDrawables;

	boolean inCountdown;

	RecordState state = RecordState.STOPED;

	View recordingLayout;

	View countdownLayout;

	View cancelLayout;

	TextView countdownText;

	private RecordCountDownTimer timer;

	private long startTime;

	public VoiceRecordDialog(ChatActivity activity, RecordFinishListener listener) {
		this.activity = activity;
		this.listener = listener;
		volumeDrawables = new Drawable[8];
		for (int i = 0; i < volumeDrawables.length; i++) {
			volumeDrawables[i] = activity.getResources().getDrawable(android.R.drawable.ic_btn_speak_now).mutate();
			volumeDrawables[i].setAlpha(32 * (i + 1) - 1);
		}
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.px30);
		FrameLayout contentView = new FrameLayout(activity);
		contentView.setBackgroundResource(DrawableRes.popup_bg);
		contentView.setPadding(padding, padding, padding, padding);

		LinearLayout recording = new LinearLayout(activity);
		recording.setOrientation(LinearLayout.VERTICAL);
		recording.setGravity(Gravity.CENTER);
		volumeImage = new ImageView(activity);
		volumeImage.setImageDrawable(volumeDrawables[0]);
		recording.addView(volumeImage);
		TextView recordingHint = new TextView(activity);
		recordingHint.setText(R.string.chat_input_type_release_to_stop);
		recordingHint.setTextColor(activity.getResources().getColor(ColorRes.white));
		recording.addView(recordingHint);
		recordingLayout = recording;
		contentView.addView(recordingLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		countdownText = new TextView(activity);
		countdownText.setTextColor(activity.getResources().getColor(ColorRes.white));
		countdownText.setTextSize(48);
		countdownLayout = countdownText;
		contentView.addView(countdownLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		ImageView cancelImage = new ImageView(activity);
		cancelImage.setImageResource(DrawableRes.icon_popup_error);
		cancelLayout = cancelImage;
		contentView.addView(cancelLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setTouchable(false);
		setFocusable(false);
	}

	/**
	 * Starts recording for the conversation sessionId and shows the box.
	 */
	public void show(String sessionId) {
		inCountdown = false;
		setState(RecordState.RECORDING);
		volumeImage.setImageDrawable(volumeDrawables[0]);
		VoiceRecordManager.getInstance().setListener(new FrameProgressListener(this));
		VoiceRecordManager.getInstance().startRecording(sessionId);
		startTime = System.currentTimeMillis();
		timer = new RecordCountDownTimer(this, MAX_DURATION, 1000L);
		timer.start();
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * RECORDING shows the volume, RELEASE_TO_CANCEL the cancel sign; during the countdown only the
	 * state changes.
	 */
	public void setState(RecordState state) {
		this.state = state;
		if (inCountdown) {
			return;
		}
		recordingLayout.setVisibility(state == RecordState.RELEASE_TO_CANCEL ? View.GONE : View.VISIBLE);
		countdownLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(state == RecordState.RELEASE_TO_CANCEL ? View.VISIBLE : View.GONE);
	}

	/**
	 * Stops the recording and reports it; a recording released to cancel is reported as failed.
	 */
	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		super.dismiss();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		String file = VoiceRecordManager.getInstance().stopRecording();
		boolean ok = state != RecordState.RELEASE_TO_CANCEL;
		state = RecordState.STOPED;
		if (listener != null) {
			listener.onRecordFinished(ok, file, System.currentTimeMillis() - startTime);
		}
	}
}
