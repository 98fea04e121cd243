/*
 * Singleton around the chat SDK's VoiceRecorder. The recorder sends volume messages to a
 * VoiceRecordHandler, which passes levels to the listener set with setListener. startRecording
 * returns true when the recorder started without an exception, and stopRecording stops the
 * recorder if it is running and returns its voice file path.
 */
package com.calbevel.patient.chat;

import android.os.Handler;

import com.easemob.util.VoiceRecorder;
import com.calbevel.patient.SMTApplication;

public class VoiceRecordManager {

    private static VoiceRecordManager instance = null;

    private VoiceRecorder recorder;

    private Handler handler;

    VoiceProgressListener listener;

    private boolean recording = false;

    private VoiceRecordManager() {
        // A Handler built without a Looper binds to the thread that first calls getInstance, so
        // that thread needs a Looper, and volume callbacks run there.
        handler = new VoiceRecordHandler(this);
        recorder = new VoiceRecorder(handler);
    }

    public static synchronized VoiceRecordManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecordManager();
        }

        return instance;
    }

    public void setListener(VoiceProgressListener listener) {
        this.listener = listener;
    }

    public boolean startRecording(String username) {
        boolean result = false;
        // recording is true only while stopRecording runs, so starting is refused only during a
        // stop.
        if (!recording) {
            try {
                recorder.startRecording(null, username, SMTApplication.getContext());
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public String stopRecording() {
        recording = true;
        try {
            if (recorder.isRecording()) {
                recorder.stopRecoding();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        recording = false;
        // The path is returned even when the recorder was not running or stopping failed.
        return recorder.getVoiceFilePath();
    }

}
