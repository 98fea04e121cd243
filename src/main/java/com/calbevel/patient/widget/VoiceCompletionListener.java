/*
 * Ends a voice playback when MediaPlayer reports completion, releasing the player and resetting
 * the owning VoicePlayer's row.
 */
package com.calbevel.patient.widget;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    VoiceCompletionListener(VoicePlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.mediaPlayer.release();
        // Cleared before stopPlaying so that method skips stopping and releasing a player that is
        // already released.
        player.mediaPlayer = null;
        player.stopPlaying();
    }
}
