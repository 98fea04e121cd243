/*
 * Connects the emotion picker to the chat input. A delete request is replayed as a backspace key
 * press, and a selected emotion is inserted as a span at the cursor.
 */
package com.calbevel.patient.activity;

import android.text.Editable;
import android.text.SpannableString;
import android.view.KeyEvent;

import com.calbevel.common.Logger;
import com.calbevel.widget.emotion.EmotionSelectListener;
import com.calbevel.widget.text.EmotionSpanFactory;

class ChatEmotionListener implements EmotionSelectListener {
    final ChatActivity activity;

    ChatEmotionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete() {
        // A single key-down event is passed to onKeyDown, which is enough to delete the character
        // before the cursor.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        activity.inputText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    @Override
    public void onEmotionSelected(String emotion) {
        Logger.info("Emotion", "emo=" + emotion);

        int index = activity.inputText.getSelectionStart();

        Editable editable = activity.inputText.getText();

        SpannableString spannableString = EmotionSpanFactory.create(activity, emotion);
        // The emotion is inserted at the selection start; any text already selected is left in
        // place.
        editable.insert(index, spannableString);
    }
}
