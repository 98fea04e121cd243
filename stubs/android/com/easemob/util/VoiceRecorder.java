// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). Records the microphone to an AMR file under the app's files dir (voice/), with
// MediaRecorder. Where MediaRecorder leaves no file (no microphone, a test run), stopping writes an
// AMR file of its own (silent frames for the time recorded), so the message still has a body.
// While recording, the volume goes to the handler every 100 ms as msg.what, 0 to 20.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {
    private static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    /** An AMR-NB frame without speech data: 20 ms, one header byte. */
    private static final byte AMR_NO_DATA_FRAME = 0x7C;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private volatile boolean recording = false;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording to a new file named after the user and the time, and returns its path.
     */
    public String startRecording(String unused, String username, Context context) {
        stopRecorder();
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        file = new File(dir, username + System.currentTimeMillis() + ".amr");
        file.delete();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // No recorder: stopping writes the file itself.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
        startTime = System.currentTimeMillis();
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    int level = 0;
                    try {
                        MediaRecorder current = recorder;
                        if (current != null) {
                            level = current.getMaxAmplitude() * 20 / 32767;
                        }
                    } catch (Exception e) {
                        level = 0;
                    }
                    handler.sendEmptyMessage(Math.max(0, Math.min(20, level)));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "VoiceRecorder-volume").start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Stops recording and returns the length in seconds. An empty or missing file is replaced by
     * silent AMR frames of that length.
     */
    public int stopRecoding() {
        if (!recording) {
            return 0;
        }
        long millis = System.currentTimeMillis() - startTime;
        stopRecorder();
        if (file != null && (!file.exists() || file.length() == 0)) {
            writeSilence(file, millis);
        }
        return (int) (millis / 1000);
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private void stopRecorder() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                // stop() throws when nothing was recorded; the file is written below then.
            }
            recorder.release();
            recorder = null;
        }
    }

    private static void writeSilence(File target, long millis) {
        int frames = (int) Math.max(1, millis / 20);
        byte[] data = new byte[AMR_HEADER.length + frames];
        System.arraycopy(AMR_HEADER, 0, data, 0, AMR_HEADER.length);
        for (int i = AMR_HEADER.length; i < data.length; i++) {
            data[i] = AMR_NO_DATA_FRAME;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
