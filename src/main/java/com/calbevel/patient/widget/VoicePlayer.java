/*
 * Plays the voice clip of one chat message when its row is tapped, animating the row's icon while
 * it plays. Only one clip plays at a time. The static isPlaying and current fields, shared by
 * every instance, track the active player, and the hosting ChatBaseActivity's pageTitle holds the
 * id of the message being played. A tap either stops the clip already playing, or stops it and
 * starts this one. Received clips that are not downloaded show a toast, and a failed download
 * starts a VoiceFetchTask. Completion goes through VoiceCompletionListener back into stopPlaying.
 */
package com.calbevel.patient.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.ChatBaseActivity;
import com.calbevel.widget.ToastUtil;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
    Activity activity;
    private ChatType chatType;
    /**
     * Shared by all instances; current points at the player that last started, so any row's tap
     * can stop it.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer current = null;
    ImageView iconView = null;
    ImageView unreadView = null;
    EMMessage message = null;
    MediaPlayer mediaPlayer = null;
    VoiceMessageBody voiceBody = null;
    BaseAdapter adapter = null;
    private AnimationDrawable animation = null;

    /**
     * The activity must be a ChatBaseActivity, because onClick, play and stopPlaying cast it to
     * reach pageTitle.
     */
    public VoicePlayer(EMMessage message, ImageView iconView, ImageView unreadView, BaseAdapter adapter, Activity activity, String userId) {
        this.message = message;
        voiceBody = (VoiceMessageBody) message.getBody();
        this.unreadView = unreadView;
        this.adapter = adapter;
        this.iconView = iconView;
        this.activity = activity;
        this.chatType = message.getChatType();
    }

    @Override
    public void onClick(View v) {
        // A second tap on the message already playing only stops it, since pageTitle matches this
        // id. A tap on a different message stops the other clip and falls through to play this
        // one.
        if (isPlaying) {
            if (((ChatBaseActivity)activity).pageTitle != null &&
                    ((ChatBaseActivity)activity).pageTitle.equals(message.getMsgId())) {
                current.stopPlaying();
                return;
            }
            current.stopPlaying();
        }

        if (message.direct == Direct.SEND) {
            play(voiceBody.getLocalUrl());
        } else {
            // For received clips, only a downloaded message whose local file exists is played;
            // statuses not listed here do nothing.
            if (message.status == Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    play(voiceBody.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status == Status.INPROGRESS) {
                ToastUtil.show(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status == Status.FAIL) {
                ToastUtil.show(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
                VoiceFetchTask vft = new VoiceFetchTask(this);
                vft.execute();
            }

        }

    }

    private void startAnimation() {

        if (message.direct == Direct.RECEIVE) {
            iconView.setImageResource(R.drawable.voice_from_icon);
        } else {
            iconView.setImageResource(R.drawable.voice_to_icon);
        }
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    /**
     * Resets the icon to the resting frame for the message direction and stops and releases the
     * player if it is still held. It then clears the shared flag and pageTitle and refreshes the
     * adapter so rows redraw.
     */
    public void stopPlaying() {
        animation.stop();
        if (message.direct == Direct.RECEIVE) {
            iconView.setImageResource(R.drawable.icon_voice_anim_3);
        } else {
            iconView.setImageResource(R.drawable.icon_voice_white_anim_3);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatBaseActivity)activity).pageTitle = null;
        adapter.notifyDataSetChanged();
    }

    public void play(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        ((ChatBaseActivity)activity).pageTitle = message.getMsgId();
        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        // With the speaker option on, audio plays through the speaker on the ring stream.
        // Otherwise the device is put in call mode and uses the voice-call stream, which routes
        // sound to the earpiece.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            mediaPlayer.setDataSource(filePath);
            // Prepares synchronously, so playback can start right after on this thread.
            mediaPlayer.prepare();


            mediaPlayer
                    .setOnCompletionListener(new VoiceCompletionListener(this));

            isPlaying = true;
            current = this;
            mediaPlayer.start();
            startAnimation();

            if (message.direct == Direct.RECEIVE) {

                try {
                    // Marks the message as acknowledged first and sends a read receipt for
                    // non-group chats. If sending throws, the flag is set back so a later play
                    // tries again.
                    if (!message.isAcked) {
                        message.isAcked = true;
                        if (chatType != ChatType.GroupChat)
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    }
                } catch (Exception e) {
                    message.isAcked = false;
                }
                // Hides the unread marker once and records the listened state with the chat SDK.
                if (!message.isListened() && unreadView != null && unreadView.getVisibility() == View.VISIBLE) {
                    unreadView.setVisibility(View.INVISIBLE);
                    EMChatManager.getInstance().setMessageListened(message);
                }
            }

        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Clears the shared flag only if this instance had already become current, leaving it
            // alone when setup failed earlier.
            if (current == this) {
                isPlaying = false;
            }
            ((ChatBaseActivity)activity).pageTitle = null;
            e.printStackTrace();
        }
    }

}
