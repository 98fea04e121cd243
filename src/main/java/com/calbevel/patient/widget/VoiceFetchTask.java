/*
 * Asks the chat SDK's EMChatManager, off the UI thread, to fetch a voice message again. It then
 * refreshes the list adapter on the UI thread so rows rebind with the message's new state.
 */
package com.calbevel.patient.widget;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class VoiceFetchTask extends AsyncTask<Void, Void, Void> {
    final VoicePlayer player;

    VoiceFetchTask(VoicePlayer player) {
        this.player = player;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(player.message);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        player.adapter.notifyDataSetChanged();
    }
}
