/*
 * Full-screen medicine reminder that vibrates and loops the default alarm sound until the user
 * drags a handle far enough, then shows take and skip buttons. onCreate starts vibration and
 * sound, posts a runnable for one minute later and sets ringUntil to the same time; onResume
 * reloads the alarm ids from the intent and restarts ringing only inside that minute. The touch
 * handler keeps the handle under the finger and fades it past dragThreshold. On release it either
 * silences everything and swaps in the buttons or snaps the handle back. onPause and onDestroy
 * stop vibration and release the player.
 */
package com.calbevel.patient.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevel.base.DialogActivity;
import com.calbevel.common.util.DateUtil;
import com.calbevel.patient.R;
import com.calbevel.patient.chat.MedicineAlarmManager;
import com.calbevel.patient.chat.MedicinePlanManager;

import java.util.ArrayList;

public class MedicineAlarmActivity extends DialogActivity implements View.OnTouchListener {
    /**
     * Distance in pixels (px360) the handle must move from its start before it fades during a move
     * or unlocks on release.
     */
    private int dragThreshold;
    private View dragView;
    private int dragStartTop;
    private View buttonsView;
    private ListView alarmList;
    private TextView timeView;
    private MedicineEatSpanAdapter adapter;
    private TextView toTakeButton;
    private TextView allTakeButton;
    private TextView someTakeButton;
    private TextView notTakeButton;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    ArrayList alarms;
    private Handler handler = new Handler();
    /**
     * Uptime deadline one minute after onCreate; once it has passed, onResume no longer restarts
     * ringing.
     */
    private long ringUntil;

    /**
     * Centers the view on the finger: raw y minus the status bar height minus half the view's
     * height. Example: raw y 1000, status bar 50 and height 200 give top 850.
     */
    private int computeDragTop(View view, int top) {
        return top - this.getStatusBarHeight() - view.getHeight() / 2;
    }

    private void startVibration() {
        if (this.vibrator == null) {
            this.vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Vibrates for 10000 ms; the Vibrator service is fetched once and reused.
        this.vibrator.vibrate(10000L);
    }

    /**
     * NEW_TASK lets a non-activity context start this screen; the ids travel as intent.key.alarms,
     * which onResume reads.
     */
    public static void startWithAlarms(Context context, ArrayList alarms) {
        Intent intent = new Intent(context, MedicineAlarmActivity.class);
        intent.putExtra("intent.key.alarms", alarms);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void layoutDragView(View view, int top) {
        int right = view.getRight();
        view.layout(view.getLeft(), top, right, view.getHeight() + top);
    }

    /**
     * Ratio of top to dragStartTop minus dragThreshold. Example: start 800 and threshold 360 give
     * a divisor of 440, so top 300 yields about 0.68. It is used only once top is below 440, so
     * alpha stays under 1 and falls toward 0 near the top.
     */
    private float dragAlpha(int top) {
        return (float)top / (float)(this.dragStartTop - this.dragThreshold);
    }

    final void stopVibration() {
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
    }

    private void prepareAlarmSound() {
        Uri soundUri;
        // Prefers the default alarm ringtone and falls back to getValidRingtoneUri; when neither
        // gives a uri, no sound plays but vibration still runs.
        Uri uri = soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (soundUri == null) {
            uri = RingtoneManager.getValidRingtoneUri(this);
        }
        if (uri != null) {
            if (this.mediaPlayer == null) {
                try {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.setDataSource(this, uri);
                    // Plays on the ring stream and loops until the player is released.
                    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    this.mediaPlayer.setLooping(true);
                    this.mediaPlayer.setOnPreparedListener(new MedicineAlarmPreparedListener(this));
                }
                catch (Exception e) {
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            }
            if (this.mediaPlayer != null) {
                // Prepares asynchronously; MedicineAlarmPreparedListener is called when
                // preparation finishes.
                this.mediaPlayer.prepareAsync();
            }
        }
    }

    final void releasePlayer() {
        if (this.mediaPlayer != null) {
            // Nulling the field lets prepareAlarmSound, called from onResume, build a new player
            // later.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    final void finishWithRecord() {
        // Passes the alarm ids to snoozeAlarms, then opens today's list without them.
        MedicineAlarmManager.getInstance().snoozeAlarms(this.alarms);
        MedicineTodayActivity.start(this);
        this.finish();
    }

    final void openTodayMedicine() {
        // Passes the alarm ids on to the today screen.
        MedicineTodayActivity.startWithAlarms(this, this.alarms);
        this.finish();
    }

    /**
     * Back is swallowed, so the screen can only be left by dragging the handle or pressing a
     * button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_medicine_alarm);
        this.dragThreshold = this.getResources().getDimensionPixelSize(R.dimen.px360);
        this.startVibration();
        this.prepareAlarmSound();
        // The runnable fires after one minute, and ringUntil below marks the same minute for
        // onResume.
        this.handler.postDelayed(new MedicineAlarmRefreshRunnable(this), 60000L);
        this.ringUntil = SystemClock.uptimeMillis() + 60000L;
        this.toTakeButton = (TextView)this.findViewById(R.id.medicine_alarm_to_take);
        this.toTakeButton.setOnClickListener(new MedicineAlarmClickListener(this));
        this.allTakeButton = (TextView)this.findViewById(R.id.medicine_alarm_all_take);
        this.allTakeButton.setOnClickListener(new MedicineAlarmCancelClickListener(this));
        this.someTakeButton = (TextView)this.findViewById(R.id.medicine_alarm_some_take);
        this.someTakeButton.setOnClickListener(new MedicineAlarmSecondClickListener(this));
        this.notTakeButton = (TextView)this.findViewById(R.id.medicine_alarm_not_take);
        this.notTakeButton.setOnClickListener(new MedicineAlarmCloseClickListener(this));
        this.buttonsView = this.findViewById(R.id.medicine_alarm_buttons);
        this.dragView = this.findViewById(R.id.medicine_alarm_drag_view);
        this.dragView.setOnTouchListener(this);
        View header = View.inflate(this, R.layout.header_view_medicine_alarm, null);
        this.timeView = (TextView)header.findViewById(R.id.medicine_alarm_time);
        // The header shows the today text followed by the current time as HH:mm.
        this.timeView.setText(this.getString(R.string.today) + DateUtil.format(System.currentTimeMillis(), "HH:mm"));
        this.alarmList = (ListView)this.findViewById(R.id.medicine_alarm_list);
        this.alarmList.addHeaderView(header);
        this.adapter = new MedicineEatSpanAdapter(this);
        this.alarmList.setAdapter(this.adapter);
        ImageView view = (ImageView)this.findViewById(R.id.medicine_alarm_arrow);
        view.setImageResource(R.drawable.icon_medicine_alarm_unlock);
        ((AnimationDrawable)view.getDrawable()).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopVibration();
        this.releasePlayer();
        // Removes every pending callback, including the one-minute runnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the new alarm ids.
        this.setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.stopVibration();
        this.releasePlayer();
        this.handler.removeCallbacks(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification with id 5000 whenever the screen comes to the front.
        notificationManager.cancel(5000);
        // Rings again only if the player was released, the handle has not been dragged away and
        // the one-minute window is still open.
        if (this.mediaPlayer == null && this.dragView.getVisibility() == View.VISIBLE
                && SystemClock.uptimeMillis() < this.ringUntil) {
            this.startVibration();
            this.prepareAlarmSound();
        }
        // Read on each resume, so a list delivered through onNewIntent replaces the old one.
        this.alarms = this.getIntent().getStringArrayListExtra("intent.key.alarms");
        this.adapter.setList(MedicinePlanManager.getInstance().getRemoteEatSpans(this.alarms));
        // The header view is not counted here. More than one span shows the all-take text and the
        // some-take button and aligns not-take right; one span or none hides some-take and centers
        // not-take.
        if (this.adapter.getCount() > 1) {
            this.allTakeButton.setText(R.string.medicine_alarm_all_take);
            this.someTakeButton.setVisibility(View.VISIBLE);
            this.notTakeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            this.allTakeButton.setText(R.string.medicine_alarm_one_take);
            this.someTakeButton.setVisibility(View.GONE);
            this.notTakeButton.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.dragStartTop = this.dragView.getTop();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int top = this.computeDragTop(this.dragView, (int)motionEvent.getRawY());
                // Fades only after an upward move larger than dragThreshold; shorter moves keep
                // the handle fully opaque.
                if (this.dragStartTop - top > this.dragThreshold) {
                    this.dragView.setAlpha(this.dragAlpha(top));
                } else {
                    this.dragView.setAlpha(1.0f);
                }
                this.layoutDragView(this.dragView, top);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // dragged far enough: silence the alarm and reveal the answer buttons
                if (Math.abs(this.dragView.getTop() - this.dragStartTop) > this.dragThreshold) {
                    // The release test uses the absolute distance, so a long drag downward also
                    // unlocks, unlike the upward-only fade in ACTION_MOVE.
                    this.stopVibration();
                    this.releasePlayer();
                    this.dragView.setVisibility(View.GONE);
                    this.buttonsView.setVisibility(View.VISIBLE);
                    break;
                }
                // Otherwise the handle snaps back to the top recorded on ACTION_DOWN.
                this.layoutDragView(this.dragView, this.dragStartTop);
            }
        }
        // Always consumes the event, so the view receives the whole gesture.
        return true;
    }

}
