// Stand-in for the ZXing scanner app, written for this app: decode hints a scan Intent asks for
// (a CHARACTER_SET extra); null when it asks for none.
package com.google.zxing.client.android;

import android.content.Intent;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;

public final class DecodeHintManager {
    public static Map<DecodeHintType, Object> parseDecodeHints(Intent intent) {
        String characterSet = intent.getStringExtra("CHARACTER_SET");
        if (characterSet == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        return hints;
    }
}
