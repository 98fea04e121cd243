package com.calbevel.patient.jobs;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.util.Util;
import com.calbevel.stubserver.StandInServer;
import com.google.gson.*;

import org.robolectric.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: typing, reading popups, the SMS inbox, asking the stand-in server. */
final class AccountSteps {
    /** Each test starts as a new app process would: the account singletons made anew. */
    static StandInServer freshProcess() {
        SmsInbox.body = null;
        for (String name : new String[]{"chat.AccountManager", "chat.PreferencesManager", "helper.LoginHelper"}) {
            try {
                Field f = Class.forName("com.calbevel.patient." + name).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return Phone.freshServer();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the visible view that shows the text (a button without an id). */
    static void clickText(Activity a, String text) {
        List<View> found = new ArrayList<>();
        walk(a.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), found);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }
        found.get(0).performClick();
    }

    static void walk(View view, java.util.function.Predicate<View> test, List<View> found) {
        if (view.getVisibility() == View.VISIBLE) {
            if (test.test(view)) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }

    static Object field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The texts a picker (StatusPicker and the like, held in the owner's field) shows. */
    static List<String> popupTexts(Object owner, String pickerField) {
        List<View> views = new ArrayList<>();
        walk(((PopupWindow) field(field(owner, pickerField), "popup")).getContentView(), v -> v instanceof TextView, views);
        List<String> texts = new ArrayList<>();
        views.forEach(v -> texts.add(((TextView) v).getText().toString()));
        return texts;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Waits until the activity starts another one, then starts that one. */
    static Activity next(Activity from, String what) {
        Phone.waitFor(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        return Phone.follow(from);
    }

    /** Waits for a start-for-result and answers the call (the caller starts its intent). */
    static ShadowActivity.IntentForResult nextForResult(Activity from, String what) {
        Phone.waitFor(what, () -> shadowOf(from).peekNextStartedActivityForResult() != null);
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Hands the result the called activity set back to its caller. */
    static void answer(Activity caller, ShadowActivity.IntentForResult call, Activity called) {
        shadowOf(caller).receiveResult(call.intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        Phone.settle();
    }

    /** Taps the avatar, picks the source (0 camera, 1 gallery), takes the picture and crops it. */
    static String chooseAvatar(Activity host, String fragmentField, int source, File picture) throws IOException {
        host.findViewById(R.id.registinfo_header).performClick();
        Phone.settle();
        ListView rows = ((PopupWindow) field(field(field(host, fragmentField), "actionSheet"), "popup"))
                .getContentView().findViewById(R.id.selector_popup_list);
        ((ViewGroup) rows.getAdapter().getView(source, null, rows)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult shot = nextForResult(host, "the camera or gallery");
        Intent data = source == 1 ? new Intent().setData(Uri.fromFile(picture)) : null;
        if (source == 0) { // the camera writes the picture where the app asked
            byte[] bytes = Files.readAllBytes(picture.toPath());
            shadowOf(host.getContentResolver()).registerInputStreamSupplier(shot.intent.getParcelableExtra("output"),
                    () -> new ByteArrayInputStream(bytes));
        }
        shadowOf(host).receiveResult(shot.intent, Activity.RESULT_OK, data);
        ShadowActivity.IntentForResult cropCall = nextForResult(host, "the crop screen");
        Activity crop = Phone.start(cropCall.intent);
        clickText(crop, str(R.string.done));
        Phone.waitFor("the crop", crop::isFinishing);
        answer(host, cropCall, crop);
        return shadowOf(crop).getResultIntent().getStringExtra("custom.avatar.uri");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The phone's SMS inbox: the message last received. */
    public static class SmsInbox extends ContentProvider {
        static String body;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"body", "address", "person"});
            cursor.addRow(new Object[]{body, "10690000", null});
            return cursor;
        }
    }

    /** An SMS arrives in the inbox, and the inbox tells its observers. */
    static void receiveSms(String body) {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        SmsInbox.body = body;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        Phone.settle();
    }

    /** A PNG picture of the given size in a new file. */
    static File picture(int size) {
        try {
            File file = File.createTempFile("photo", ".png");
            javax.imageio.ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the stand-in server as another client would, answering its JSON. */
    static JsonObject http(String method, String path, String contentType, byte[] body) {
        return Phone.server(method, path, contentType, body);
    }

    static JsonObject api(String method, String path, String json) {
        return http(method, path, "application/json", json == null ? null : json.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts a picture on the stand-in server (as QQ's picture store would hold it) and gives its URL. */
    static String serveImage(File file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        body.write(Files.readAllBytes(file.toPath()));
        body.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        return http("POST", "uploadPic", "multipart/form-data; boundary=XyZ", body.toByteArray()).get("url").getAsString();
    }

    /** The server's answer to a password log-in: errcode 0 with an skey when it holds. */
    static JsonObject serverLogin(String phone, String password) {
        return api("POST", "api/v1/account/login", "{\"account\":\"" + phone + "\",\"passwd\":\"" + Util.getMD5(password) + "\"}");
    }

    /** The profile the server holds for an account, read with the given session. */
    static JsonObject profileOf(String skey, Object uid) {
        return api("GET", "api/v1/user/getUserInfo?skey=" + skey + "&to_uid=" + uid, null).getAsJsonObject("data");
    }

    static JsonObject serverProfile(String phone, String password) {
        JsonObject login = serverLogin(phone, password).getAsJsonObject("data");
        return profileOf(login.get("skey").getAsString(), login.get("uid").getAsString());
    }

    private AccountSteps() {
    }
}
