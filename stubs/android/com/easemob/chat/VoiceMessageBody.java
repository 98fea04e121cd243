// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). A voice clip: the local file (played from its path) and its length in seconds. The
// remote URL is set when the sender uploads the file, and a receiver downloads it to the local
// path.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
    String localUrl;
    String remoteUrl;
    final int length;

    public VoiceMessageBody(File file, int length) {
        this.localUrl = file.getAbsolutePath();
        this.length = length;
    }

    VoiceMessageBody(String localUrl, String remoteUrl, int length) {
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }

    @Override
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", remoteUrl == null ? "" : remoteUrl).put("length", length);
    }
}
