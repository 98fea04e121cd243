// Stand-in for the ZXing scanner app, written for this app: the barcode formats a scan Intent
// asks for in its comma-separated SCAN_FORMATS extra; null (every format) when it names none.
package com.google.zxing.client.android;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

public final class DecodeFormatManager {
    public static Collection<BarcodeFormat> parseDecodeFormats(Intent intent) {
        String formats = intent.getStringExtra("SCAN_FORMATS");
        if (formats == null) {
            return null;
        }
        Collection<BarcodeFormat> result = EnumSet.noneOf(BarcodeFormat.class);
        for (String format : formats.split(",")) {
            result.add(BarcodeFormat.valueOf(format.trim()));
        }
        return result;
    }
}
