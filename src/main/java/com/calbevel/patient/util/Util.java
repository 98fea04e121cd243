/*
 * Static helpers for a patient app that measure and shorten display names, format prices,
 * consultation day ranges, coupon countdowns and timestamps from string resources, hash strings to
 * MD5 hex, read streams into byte arrays, and upload a local image. Width is measured in "ems":
 * two lowercase letters or digits together count as one unit, and every other character counts as
 * one. calEms and truncByEms apply that same rule, and getTruncName uses both to fit
 * "prefix(part)" into a width; getFormateTruncName splits a "name(extra)" string to feed it. The
 * time helpers compare against the current clock or the current Calendar year. The image upload
 * downsamples, rotates and JPEG-encodes the file, posts it as multipart, and returns the server's
 * "url" field.
 */
package com.calbevel.patient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.widget.EditText;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

import com.calbevel.image.ImageFileUtil;
import com.calbevel.net.ApiPaths;
import com.calbevel.patient.R;
import com.calbevel.patient.AppConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Util {

    public static final int TRUNC_NAME_LEN_1 = 15;
    public static final int TRUNC_NAME_LEN_2 = 12;
    public static final int TRUNC_NAME_LEN_3 = 10;
    public static final int TRUNC_NAME_LEN_4 = 8;

    /**
     * Milliseconds in one day (86,400,000), used to turn elapsed times into day counts and to
     * split remainders.
     */
    private static final long twentyFourHours = 24 * 60 * 60 * 1000L;
    
    public static void anchorEditText(EditText edit) {
        // When getText is null the cursor is left alone; otherwise it is placed after the last
        // character.
        if (null != edit.getText()) {
            edit.setSelection(edit.getText().length());
        }
    }
    
    // ems value
    public static int calEms(String value) {
        if (isEmpty(value)) {
            return 0;
        }

        int numCount = 0;
        int wordCount = 0;
        int bCapitalCount = 0;
        int otherCount = 0;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);

            if (ch >= '0' && ch <= '9') {
                ++numCount;
            } else if (ch >= 'a' && ch <= 'z') {
                ++wordCount;
            } else if (ch >= 'A' && ch <= 'Z') {
                ++bCapitalCount;
            } else {
                ++otherCount;
            }
        }

        // Digits and lowercase letters share half-units rounded up; capitals and everything else
        // cost one each. For example, "ab12X" has 4 narrow chars giving (4+1)/2 = 2, plus 1
        // capital, so 3. Null or empty returns 0.
        return (wordCount + numCount + 1) / 2 + bCapitalCount + otherCount;
    }

    public static String getConsultPrice(Context context, double price, int unit, int type) {
        String unitStr = "";

        // Only types 0 to 3 pick a unit label; any other type leaves it empty in the formatted
        // text.
        switch (type) {
        case 0:
            unitStr = context.getString(R.string.consult_unit_0);
            break;
        case 1:
            unitStr = context.getString(R.string.consult_unit_1);
            break;
        case 2:
            unitStr = context.getString(R.string.consult_unit_2);
            break;
        case 3:
            unitStr = context.getString(R.string.consult_unit_3);
            break;
        }

        int intPrice = Double.valueOf(price).intValue();
        // A price equal to its int truncation is formatted as an integer, so 30.0 gives 30 while
        // 30.5 keeps the decimal form. A unit of 1 selects formats without the count.
        if (Double.compare(price, intPrice) == 0) {
            if (unit == 1) {
                return context.getString(R.string.consult_price4, intPrice, unitStr);
            } else {
                return context.getString(R.string.consult_price2, intPrice, unit, unitStr);
            }
        } else {
            if (unit == 1) {
                return context.getString(R.string.consult_price3, price, unitStr);
            } else {
                return context.getString(R.string.consult_price, price, unit, unitStr);
            }
        }
    }

    /**
     * 获取会话时间描述(从第几天到第几天)
     * 
     * @param start
     *            毫秒
     * @param end
     *            毫秒
     */
    public static String getConsultTime(Context context, long start, long end) {
        long curTime = System.currentTimeMillis();
        // Returns empty when the session has not started yet (now at or before start) or when end
        // precedes start.
        if (curTime <= start || end < start) {
            return "";
        }
        // This is a ceiling division into days. 25 hours elapsed gives 1 + 1 = day 2, and exactly
        // 48 hours gives day 2 with no extra.
        int fromDay = (int) ((curTime - start) / twentyFourHours) + (((curTime - start) % twentyFourHours == 0) ? 0 : 1);
        // This is the same ceiling rule over the whole span, so a 36-hour session counts as 2
        // days.
        int toDay = (int) ((end - start) / twentyFourHours) + (((end - start) % twentyFourHours == 0) ? 0 : 1);
        return context.getString(R.string.consult_time, fromDay, toDay);
    }

    public static String getCouponRemainTime(Context context, long expiredTime) {
        String timeStr = "";
        long curTime = System.currentTimeMillis();
        if (expiredTime <= curTime) {
            // 已过期
            timeStr = context.getString(R.string.coupon_expired);
        } else {
            // 未过期
            int day = (int) ((expiredTime - curTime) / twentyFourHours);
            // hour, minute and second are each taken from what is left after the larger units, so
            // 1 day 2 h 3 min 4 s splits into 1, 2, 3 and 4.
            int hour = (int) (((expiredTime - curTime) % twentyFourHours) / (1000 * 60 * 60));
            int minute = (int) ((((expiredTime - curTime) % twentyFourHours) % (1000 * 60 * 60)) / (1000 * 60));
            int second = (int) (((((expiredTime - curTime) % twentyFourHours) % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

            StringBuilder time = new StringBuilder();
            boolean hasDay = false;
            boolean hasHour = false;
            boolean hasMinute = false;

            if (day > 0) {
                hasDay = true;
                time.append(day).append(context.getString(R.string.time_unit_day));
            }
            // Once a larger unit has been printed, every smaller unit is printed too, even at
            // zero. For example, 1 day and 5 minutes gives day 1, hour 0, minute 5, second 0.
            if (hour > 0 || hasDay) {
                hasHour = true;
                time.append(hour).append(context.getString(R.string.time_unit_hour));
            }
            if (minute > 0 || hasDay || hasHour) {
                hasMinute = true;
                time.append(minute).append(context.getString(R.string.time_unit_minute));
            }
            // If under one second remains, every field is zero and nothing is appended, so
            // coupon_item_time receives an empty string.
            if (second > 0 || hasDay || hasHour || hasMinute) {
                time.append(second).append(context.getString(R.string.time_unit_second));
            }

            timeStr = context.getString(R.string.coupon_item_time, time.toString());
        }
        return timeStr;
    }

    public static String getFormatChatTime(Context context, long time) {
        // The current year and day-of-year are read before setTimeInMillis overwrites the calendar
        // with the message time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(time);
        // Each branch compares both year and day-of-year, so the today, yesterday and
        // day-before-yesterday formats only match for times in the current calendar year.
        if (year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.format(context.getString(R.string.chat_time_today), calendar.getTime()).toString();
        } else if (year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR) + 1) {
            return DateFormat.format(context.getString(R.string.chat_time_yestoday), calendar.getTime()).toString();
        } else if (year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR) + 2) {
            return DateFormat.format(context.getString(R.string.chat_time_day_before_yestoday), calendar.getTime()).toString();
        } else if (year == calendar.get(Calendar.YEAR)) {
            return DateFormat.format(context.getString(R.string.chat_time_this_year), calendar.getTime()).toString();
        } else {
            return DateFormat.format(context.getString(R.string.chat_time_other), calendar.getTime()).toString();
        }
    }

    public static String getFormatTime(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(time);
        // A time in the current year uses time_formate1; any other year uses time_formate2.
        if (year == calendar.get(Calendar.YEAR)) {
            return DateFormat.format(context.getString(R.string.time_formate1), calendar.getTime()).toString();
        } else {
            return DateFormat.format(context.getString(R.string.time_formate2), calendar.getTime()).toString();
        }
    }

    public static String getFormatDateTime(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(time);
        // This is the same year test as getFormatTime, but it uses time_formate3 and
        // time_formate4.
        if (year == calendar.get(Calendar.YEAR)) {
            return DateFormat.format(context.getString(R.string.time_formate3), calendar.getTime()).toString();
        } else {
            return DateFormat.format(context.getString(R.string.time_formate4), calendar.getTime()).toString();
        }
    }

    public static String getFormatMonthDay(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // time_formate1 is used whatever the year.
        return DateFormat.format(context.getString(R.string.time_formate1), calendar.getTime()).toString();
    }

    public static String getFormateTruncName(String name, int maxEms) {

        String result = null;
        // Null or empty input returns null.
        if (isEmpty(name)) {
            return result;
        }

        result = name;
        // Only a name longer than 2 characters that ends in ")" is split. "Ann(Bob)" becomes left
        // "Ann" and right "Bob". Without any "(", the name is returned unchanged.
        if (name.length() > 2 && name.endsWith(")")) {
            // The first "(" is used, so "A(b)(c)" splits into "A" and "b)(c".
            int indexOfLeft = name.indexOf("(");
            if (indexOfLeft >= 0) {
                String left = name.substring(0, indexOfLeft);
                String right = name.substring(indexOfLeft + 1, name.length() - 1);

                result = getTruncName(left, right, maxEms);
            }
        }
        return result;
    }

    public static String getMD5(String value) {
        String result = null;

        byte[] hash;
        // Any exception from the digest or the encoding makes the method return null.
        try {
            hash = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }

        StringBuilder builder = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero, so 0x0A becomes "0a" and the result is always
            // two hex digits per byte (32 chars for MD5).
            if ((b & 0xFF) < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(b & 0xFF));
        }

        result = builder.toString();

        return result;
    }

    public static String getTruncName(String prefix, String truncPart, int maxEms) {

        // If either part is empty, the prefix is returned as is, so a null prefix returns null.
        if (isEmpty(truncPart) || isEmpty(prefix)) {
            return prefix;
        }

        StringBuilder builder = new StringBuilder();
        boolean isTruncFinished = false;

        if (maxEms > 0) {

            int prefixLen = calEms(prefix);
            int truncLen = calEms(truncPart);

            // emsDelta is how far "prefix" plus "part" plus one exceeds maxEms. For example,
            // prefix "abcdefghij" (5 ems), part "XY" (2) and maxEms 6 give 5 + 2 + 1 - 6 = 2.
            int emsDelta = prefixLen + truncLen + 1 - maxEms;
            if (emsDelta > 0) {
                isTruncFinished = true;
                // When the prefix can absorb the whole overflow and still keep more than 2 ems,
                // only the prefix is cut. In the example, 5 > 4, so truncByEms(prefix, 3) gives
                // "abcdef", and the result is "abcdef...(XY)".
                if (prefixLen > emsDelta + 2) {
                    String prefixShort = truncByEms(prefix, prefixLen - emsDelta);
                    builder.append(prefixShort);
                    if (prefixShort.length() != prefix.length()) {
                        builder.append("...");
                    }
                    if (!isEmpty(truncPart)) {
                        builder.append("(").append(truncPart).append(")");
                    }
                } else {
                    // Otherwise the prefix keeps 2 ems, and the overflow left over after that cut
                    // is taken from the part. For example, "ABC" with "DEFGH" and maxEms 6 gives
                    // delta 3, then 3 + 2 - 3 = 2, so the part is cut to 3 ems and the result is
                    // "AB...(DEF...)".
                    String prefixShort = truncByEms(prefix, 2);
                    builder.append(prefixShort);
                    if (prefixShort.length() != prefix.length()) {
                        builder.append("...");
                    }
                    emsDelta += 2;
                    emsDelta -= prefixLen;

                    if (!isEmpty(truncPart)) {
                        String truncShort = truncByEms(truncPart, truncLen - emsDelta);
                        builder.append("(").append(truncShort);
                        if (truncShort.length() != truncPart.length()) {
                            builder.append("...");
                        }
                        builder.append(")");
                    }
                }
            }
        }

        // This is reached when maxEms is 0 or less, or when everything already fits; the parts are
        // joined without cutting.
        if (!isTruncFinished) {
            builder.append(prefix);
            if (!isEmpty(truncPart)) {
                builder.append("(").append(truncPart).append(")");
            }
        }

        return builder.toString();
    }

    public static boolean isEmpty(String value) {
        return null == value || value.length() == 0;
    }
    
    public static boolean isFile(String path) {
        File f = new File(path);
        // The path must exist and be a regular file; a directory returns false.
        return f.exists() && f.isFile();
    }
    
    public static boolean isNetImg(String imgPath) {
        return imgPath.startsWith("http://") || imgPath.startsWith("https://");
    }

    public static int nextPowerOf2(int n) {
        // The upper limit is 2^30, because the next power after it would overflow int.
        if (n <= 0 || n > (1 << 30))
            throw new IllegalArgumentException("n is invalid: " + n);
        // Subtracting 1 first makes exact powers map to themselves. The shifts then copy the
        // highest set bit into all lower bits, so 5 becomes 4 (0b100), then 0b111 = 7, and returns
        // 8, while 8 returns 8.
        n -= 1;
        n |= n >> 16;
        n |= n >> 8;
        n |= n >> 4;
        n |= n >> 2;
        n |= n >> 1;
        return n + 1;
    }
    
    public static byte[] readInputStream(InputStream inputStream) {
        // 8192 is only the initial capacity of the output buffer; it grows as needed.
        return readInputStream(inputStream, 8192);
    }
    
    private static byte[] readInputStream(InputStream inputStream, int capicity) {
        byte[] data = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(capicity);
        byte[] tmpData = new byte[8192];
        try {
            int readed;
            // Reading stops at the first read that returns 0 or less.
            while ((readed = inputStream.read(tmpData, 0, tmpData.length)) > 0) {
                outputStream.write(tmpData, 0, readed);
            }
            // On any exception data stays null, so callers get null rather than partial bytes.
            data = outputStream.toByteArray();
        } catch (Exception e) {
        } finally {
            // The input stream is closed here in every case, and close errors are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
    
    public static String truncByEms(String value, int maxEms) {

        if (value == null) {
            return null;
        }

        int numCount = 0;
        int wordCount = 0;
        int bCapitalCount = 0;
        int otherCount = 0;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);

            if (ch >= '0' && ch <= '9') {
                ++numCount;
            } else if (ch >= 'a' && ch <= 'z') {
                ++wordCount;
            } else if (ch >= 'A' && ch <= 'Z') {
                ++bCapitalCount;
            } else {
                ++otherCount;
            }

            // This recomputes calEms over the characters seen so far and cuts just before the
            // first character that pushes the width past maxEms. For example, "abcdefghij" with
            // maxEms 3 reaches 4 ems at index 6 and returns "abcdef".
            int ems = (wordCount + numCount + 1) / 2 + bCapitalCount + otherCount;
            if (ems > maxEms) {
                value = value.substring(0, i);
                break;
            }
        }
        return value;
    }
    
    /**
     * 上传图片对应的文件
     * @param imgPath 本地的文件路径
     * @return 成功后服务器返回的图片路径
     */
    public static String uploadImg(String imgPath) {
        return uploadImg(imgPath, 1);
    }
    
    /**
     * 上传图片对应的文件
     * @param imgPath 本地的文件路径
     * @param imgType 图片类型
     * @return 成功后服务器返回的图片路径
     */
    @SuppressWarnings("deprecation")
    public static String uploadImg(String imgPath, int imgType) {
        if (null == imgPath) {
            return null;
        }
        HttpClient client = new DefaultHttpClient();
        // The image type is sent as the imgtype query parameter on the upload endpoint.
        String url = new String(ApiPaths.url(ApiPaths.UPLOAD_PIC) + "?imgtype=" + imgType);
        HttpPost post = new HttpPost(url);

        MultipartEntity multiPartEntity = new MultipartEntity();

        BitmapFactory.Options boundsOp = new BitmapFactory.Options();
        // This first decode reads only the dimensions, without allocating pixels, so that the
        // sample size can be chosen before the real decode.
        boundsOp.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, boundsOp);
        
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = ImageFileUtil.computeSampleSize(boundsOp.outWidth, boundsOp.outHeight, AppConfig.maxImageSize, -1);
        op.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel, halving memory compared with ARGB_8888.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, op);
        // A file that cannot be decoded as an image yields null, and nothing is sent.
        if (null == bitmap) {
            return null;
        }
        
        int orientation = ImageFileUtil.readPictureDegree(imgPath);
        // The bitmap is rotated only when ImageFileUtil reports a non-zero degree.
        if (orientation != 0) {
            bitmap = ImageFileUtil.rotateBitmap(bitmap, orientation, true);
        }
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The image is re-encoded as JPEG at quality 80 whatever the original format was.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)) {
            return null;
        }
        
        ByteArrayBody body = new ByteArrayBody(bos.toByteArray(), imgPath);
        // recycle is safe here because the bytes were already copied out of bos.
        bitmap.recycle();
        
        multiPartEntity.addPart("file", body);
        post.setEntity(multiPartEntity);
        HttpResponse response;
        try {
            response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                if (null != entity) {
                    BufferedReader bufferedReader = null;
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"), 8 * 1024);
                        String line = null;
                        StringBuilder sb = new StringBuilder();
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line + "\n");
                        }

                        String jsonString = sb.toString();

                        // A leading byte-order mark is stripped because JSONObject would otherwise
                        // fail to parse the text.
                        if (jsonString != null && jsonString.startsWith("\ufeff")) {
                            jsonString = jsonString.substring(1);
                        }
                        JSONObject json = new JSONObject(jsonString);
                        // Any non-200 status, missing entity, parse failure or absent "url" key
                        // leads to a null result.
                        return json.getString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down after every execute attempt, whether or not it
            // succeeded.
            client.getConnectionManager().shutdown();
        }
        return null;
    }
}
