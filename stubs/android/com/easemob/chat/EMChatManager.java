// Working replacement of the Easemob chat SDK, written for this app from its calls (the SDK is not
// served). It carries the chat through the app's own server (its chat/ endpoints; base URL =
// string resource api_base_url):
// - log-in (POST chat/login; the app logs in with its uid and the MD5 of it) and log-out; the user
//   stays logged in across restarts (files/easemob/session.json) until log-out;
// - per logged-in user: conversations (by peer uid, or group id for group chats) with their
//   messages and unread counts, a message index by id, the groups and the blacklist, in memory and
//   in files/easemob/<user>.json;
// - sending: sendMessage moves a CREATE message to INPROGRESS, then on a worker thread uploads a
//   voice file (POST chat/file), hands the message to the server (POST chat/send) and sets SUCCESS
//   or FAIL before the callback;
// - receiving: while logged in, a plain thread polls GET chat/poll about every second; new
//   messages are stored on the main thread (in their conversation, raising its unread count) and
//   then announced one by one with the ordered broadcast getNewMessageBroadcastAction() with the
//   extras "from" (the sender) and "msgid".
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
    private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";
    private static final long POLL_INTERVAL_MS = 1000;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    private static EMChatManager instance;

    /** Guards the user's state: conversations, messages, groups, blacklist, seq, nick. */
    final Object lock = new Object();
    final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    final Map<String, EMMessage> messages = new LinkedHashMap<String, EMMessage>();
    private String username;
    private String password;
    private boolean loaded;
    private long seq;
    private String nick;

    private final Object tokenLock = new Object();
    private String token;

    private final EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile Context context;
    private volatile Handler mainHandler;
    private boolean connected;
    /** Stored messages whose broadcast is still to be sent; main thread only. */
    private final LinkedList<EMMessage> announcements = new LinkedList<EMMessage>();
    private boolean announcing;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EMChatManager-worker");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Object workLock = new Object();
    private int pendingWork;

    private final Object pollLock = new Object();
    private Thread poller;
    private int pollRounds;
    private boolean pollRoundRunning;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /**
     * Called by EMChat.init. Drops the state of an earlier context and takes up the user still
     * logged in from the last run, if any (its state is loaded and polling starts).
     */
    void init(Context appContext) {
        boolean resume;
        stopPolling();
        synchronized (tokenLock) {
            token = null;
        }
        synchronized (lock) {
            context = appContext;
            mainHandler = new Handler(Looper.getMainLooper());
            announcements.clear();
            announcing = false;
            clearState();
            username = null;
            password = null;
            connected = false;
            try {
                JSONObject session = readJson(sessionFile());
                if (session != null && session.optString("username", "").length() > 0) {
                    username = session.getString("username");
                    password = session.optString("password", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (username != null) {
                loadState();
            }
            resume = username != null;
        }
        if (resume) {
            startPolling();
        }
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    /**
     * Logs in on a worker thread; on success the user's stored state is loaded, polling starts
     * and cb.onSuccess() runs on that worker thread; else cb.onError(errcode or -1, message).
     */
    public void login(final String user, final String pass, final EMCallBack cb) {
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String previous = getCurrentUser();
                    if (previous != null && !previous.equals(user)) {
                        // Another user: the old one's polling must not go on with the new token.
                        stopPolling();
                    }
                    JSONObject data = serverLogin(user, pass);
                    synchronized (lock) {
                        if (!user.equals(username)) {
                            clearState();
                        }
                        username = user;
                        password = pass;
                        loadState();
                        // The server started afresh: its inbox numbers begin again.
                        if (data.optLong("seq", 0) < seq) {
                            seq = 0;
                        }
                        saveSession();
                        save();
                    }
                    startPolling();
                    setConnected(true, 0);
                    if (cb != null) {
                        cb.onSuccess();
                    }
                } catch (EaseMobException e) {
                    if (cb != null) {
                        cb.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    public void logout() {
        logout(null);
    }

    /**
     * Drops the logged-in user at once (polling stops, the in-memory state goes, the user's file
     * stays); the server is told on a worker thread, then cb.onSuccess() runs there.
     */
    public void logout(final EMCallBack cb) {
        stopPolling();
        final String oldToken;
        synchronized (tokenLock) {
            oldToken = token;
            token = null;
        }
        synchronized (lock) {
            clearState();
            username = null;
            password = null;
            connected = false;
            File session = sessionFile();
            if (session != null) {
                session.delete();
            }
        }
        submit(new Runnable() {
            @Override
            public void run() {
                if (oldToken != null) {
                    try {
                        JSONObject body = new JSONObject().put("token", oldToken);
                        call("POST", "chat/logout", body.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
                    } catch (Exception e) {
                        // The token only expires on the server then.
                    }
                }
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    /** Loads the logged-in user's stored conversations (once; later calls keep what is in memory). */
    public void loadAllConversations() {
        loadState();
    }

    /** Every conversation of the logged-in user by id (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (lock) {
            return new LinkedHashMap<String, EMConversation>(conversations);
        }
    }

    /** The conversation with this peer uid or group id, made empty when there is none yet. */
    public EMConversation getConversation(String id) {
        synchronized (lock) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, EMGroupManager.getInstance().groups.containsKey(id));
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public EMMessage getMessage(String msgId) {
        synchronized (lock) {
            return msgId == null ? null : messages.get(msgId);
        }
    }

    /** Keeps the message in the conversation of its receiver, without sending it. */
    public void saveMessage(EMMessage message) {
        synchronized (lock) {
            String id = conversationId(message);
            if (id != null) {
                putMessage(getConversation(id), message, message.direct == EMMessage.Direct.RECEIVE && message.unread);
                save();
            }
        }
    }

    /**
     * Sends the message: INPROGRESS now, then (on a worker thread) SUCCESS or FAIL, then the
     * callback. The message is kept in its conversation.
     */
    public void sendMessage(final EMMessage message, final EMCallBack cb) {
        synchronized (lock) {
            message.direct = EMMessage.Direct.SEND;
            message.status = EMMessage.Status.INPROGRESS;
            if (message.getFrom() == null) {
                message.setFrom(username);
            }
            if (!messages.containsKey(message.getMsgId()) && username != null && conversationId(message) != null) {
                putMessage(getConversation(conversationId(message)), message, false);
            }
            save();
        }
        submit(new Runnable() {
            @Override
            public void run() {
                EaseMobException failure = null;
                try {
                    deliver(message);
                } catch (EaseMobException e) {
                    failure = e;
                }
                synchronized (lock) {
                    message.status = failure == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                    save();
                }
                if (cb != null) {
                    if (failure == null) {
                        cb.onSuccess();
                    } else {
                        cb.onError(failure.getErrorCode(), failure.getMessage());
                    }
                }
            }
        });
    }

    public boolean deleteConversation(String id) {
        synchronized (lock) {
            EMConversation conversation = conversations.remove(id);
            if (conversation == null) {
                return false;
            }
            for (EMMessage message : conversation.messages) {
                messages.remove(message.getMsgId());
            }
            save();
            return true;
        }
    }

    /** Read receipts are not carried by the server: the message is only marked acked. */
    public void ackMessageRead(String from, String msgId) {
        synchronized (lock) {
            EMMessage message = messages.get(msgId);
            if (message != null) {
                message.isAcked = true;
                save();
            }
        }
    }

    public void setMessageListened(EMMessage message) {
        synchronized (lock) {
            message.listened = true;
            save();
        }
    }

    /** Fetches a received voice file again: SUCCESS when it is there afterwards, else FAIL. */
    public void asyncFetchMessage(EMMessage message) {
        if (message.getBody() instanceof VoiceMessageBody) {
            VoiceMessageBody body = (VoiceMessageBody) message.getBody();
            boolean present = body.localUrl != null && new File(body.localUrl).isFile();
            if (!present) {
                present = download(message, body);
            }
            synchronized (lock) {
                message.status = present ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
                save();
            }
        } else {
            message.status = EMMessage.Status.SUCCESS;
        }
    }

    public void activityResumed() {
    }

    public boolean updateCurrentUserNick(String nickname) {
        synchronized (lock) {
            nick = nickname;
            save();
            return username != null;
        }
    }

    /** The logged-in user's name, or null. */
    String getCurrentUser() {
        synchronized (lock) {
            return username;
        }
    }

    /**
     * For tests: starts a poll of the server at once (or after the one under way) and waits until
     * it is over: new messages are then handed to the main thread, whose looper stores and
     * announces them. false when no user is logged in or the time ran out.
     */
    public boolean waitForNextPoll(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (pollLock) {
            if (poller == null) {
                return false;
            }
            int target = pollRounds + (pollRoundRunning ? 2 : 1);
            if (!pollRoundRunning) {
                // Cuts the pause between polls short.
                poller.interrupt();
            }
            while (pollRounds < target) {
                long left = end - System.currentTimeMillis();
                if (left <= 0 || poller == null) {
                    return false;
                }
                try {
                    pollLock.wait(left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * For tests: waits until the worker thread has nothing left to do (log-in, log-out, sends;
     * callbacks have run on it, those posting to the main thread have posted). false when the
     * time ran out.
     */
    public boolean waitForPendingWork(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (workLock) {
            while (pendingWork > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    workLock.wait(left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return true;
        }
    }

    // ---- state ---------------------------------------------------------------------------------

    /** Appends the message to the conversation and the index; counts it unread when asked. */
    void putMessage(EMConversation conversation, EMMessage message, boolean countUnread) {
        if (messages.containsKey(message.getMsgId())) {
            return;
        }
        conversation.messages.add(message);
        messages.put(message.getMsgId(), message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            conversation.group = true;
        }
        if (countUnread) {
            conversation.unreadCount++;
        } else if (message.direct == EMMessage.Direct.RECEIVE) {
            message.unread = false;
        }
    }

    private static String conversationId(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.direct == EMMessage.Direct.SEND) {
            return message.getTo();
        }
        return message.getFrom();
    }

    private void clearState() {
        conversations.clear();
        messages.clear();
        EMGroupManager.getInstance().groups.clear();
        EMContactManager.getInstance().blackList.clear();
        seq = 0;
        nick = null;
        loaded = false;
    }

    /** Reads the logged-in user's file into memory, once per log-in. */
    void loadState() {
        synchronized (lock) {
            if (loaded || username == null) {
                return;
            }
            loaded = true;
            JSONObject json = readJson(userFile());
            if (json == null) {
                return;
            }
            try {
                seq = json.optLong("seq", 0);
                nick = json.isNull("nick") ? null : json.optString("nick", null);
                JSONArray blackList = json.optJSONArray("blacklist");
                if (blackList != null) {
                    for (int i = 0; i < blackList.length(); i++) {
                        EMContactManager.getInstance().blackList.add(blackList.getString(i));
                    }
                }
                JSONArray groups = json.optJSONArray("groups");
                if (groups != null) {
                    for (int i = 0; i < groups.length(); i++) {
                        EMGroup group = EMGroup.fromJson(groups.getJSONObject(i));
                        EMGroupManager.getInstance().groups.put(group.getGroupId(), group);
                    }
                }
                JSONArray stored = json.optJSONArray("conversations");
                if (stored != null) {
                    for (int i = 0; i < stored.length(); i++) {
                        JSONObject item = stored.getJSONObject(i);
                        EMConversation conversation = new EMConversation(item.getString("id"), item.optBoolean("group", false));
                        conversation.unreadCount = item.optInt("unread", 0);
                        JSONArray list = item.optJSONArray("messages");
                        if (list != null) {
                            for (int j = 0; j < list.length(); j++) {
                                EMMessage message = EMMessage.fromJson(list.getJSONObject(j));
                                // A send cut off by the end of the last run did not finish.
                                if (message.status == EMMessage.Status.INPROGRESS) {
                                    message.status = EMMessage.Status.FAIL;
                                }
                                conversation.messages.add(message);
                                messages.put(message.getMsgId(), message);
                            }
                        }
                        conversations.put(conversation.id, conversation);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the logged-in user's state to its file. Called with the lock held. */
    void save() {
        File file = userFile();
        if (file == null || !loaded) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("user", username);
            json.put("seq", seq);
            json.put("nick", nick == null ? JSONObject.NULL : nick);
            json.put("blacklist", new JSONArray(EMContactManager.getInstance().blackList));
            JSONArray groups = new JSONArray();
            for (EMGroup group : EMGroupManager.getInstance().groups.values()) {
                groups.put(group.toJson());
            }
            json.put("groups", groups);
            JSONArray stored = new JSONArray();
            for (EMConversation conversation : conversations.values()) {
                JSONObject item = new JSONObject();
                item.put("id", conversation.id);
                item.put("group", conversation.group);
                item.put("unread", conversation.unreadCount);
                JSONArray list = new JSONArray();
                for (EMMessage message : conversation.messages) {
                    list.put(message.toJson(true));
                }
                item.put("messages", list);
                stored.put(item);
            }
            json.put("conversations", stored);
            writeFile(file, json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSession() {
        File file = sessionFile();
        if (file == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("username", username).put("password", password);
            writeFile(file, json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File chatDir() {
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getFilesDir(), "easemob");
        dir.mkdirs();
        return dir;
    }

    private File sessionFile() {
        File dir = chatDir();
        return dir == null ? null : new File(dir, "session.json");
    }

    private File userFile() {
        File dir = chatDir();
        return dir == null || username == null ? null : new File(dir, username.replace('/', '_') + ".json");
    }

    private static JSONObject readJson(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(readAll(new FileInputStream(file)), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        File temp = new File(file.getPath() + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            file.delete();
            temp.renameTo(file);
        }
    }

    // ---- sending -------------------------------------------------------------------------------

    /** Uploads a voice file first, then hands the message to the server. */
    private void deliver(EMMessage message) throws EaseMobException {
        if (message.getTo() == null || message.getTo().length() == 0) {
            throw new EaseMobException(400, "message has no receiver");
        }
        if (message.getBody() instanceof VoiceMessageBody) {
            VoiceMessageBody body = (VoiceMessageBody) message.getBody();
            if (body.remoteUrl == null) {
                File file = new File(body.localUrl);
                byte[] bytes;
                try {
                    bytes = readAll(new FileInputStream(file));
                } catch (IOException e) {
                    throw new EaseMobException(-1, "voice file unreadable: " + e.getMessage());
                }
                Object data = callWithToken("POST", "chat/file?name=" + encode(file.getName()), bytes);
                if (!(data instanceof JSONObject) || ((JSONObject) data).optString("url", "").length() == 0) {
                    throw new EaseMobException(-1, "upload gave no url");
                }
                body.remoteUrl = ((JSONObject) data).optString("url");
            }
        }
        try {
            callWithToken("POST", "chat/send", message.toJson(false));
        } catch (JSONException e) {
            throw new EaseMobException(400, e.getMessage());
        }
    }

    // ---- receiving -----------------------------------------------------------------------------

    private void startPolling() {
        synchronized (pollLock) {
            if (poller != null) {
                return;
            }
            poller = new Thread("EMChatManager-poll") {
                @Override
                public void run() {
                    pollLoop(this);
                }
            };
            poller.setDaemon(true);
            poller.start();
        }
    }

    private void stopPolling() {
        synchronized (pollLock) {
            if (poller != null) {
                poller.interrupt();
                poller = null;
                pollLock.notifyAll();
            }
        }
    }

    private void pollLoop(Thread self) {
        while (true) {
            synchronized (pollLock) {
                if (poller != self) {
                    return;
                }
                pollRoundRunning = true;
                // A wake-up that came after the pause must not cut into this round's requests.
                Thread.interrupted();
            }
            try {
                pollOnce(self);
                setConnected(true, 0);
            } catch (EaseMobException e) {
                setConnected(false, e.getErrorCode());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            synchronized (pollLock) {
                pollRoundRunning = false;
                pollRounds++;
                pollLock.notifyAll();
                if (poller != self) {
                    return;
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Stopped (or woken early): the loop checks which.
            }
        }
    }

    /** One poll: fetches the new messages, downloads voice files and hands them to the main thread. */
    private void pollOnce(final Thread self) throws EaseMobException {
        long after;
        final String user;
        synchronized (lock) {
            after = seq;
            user = username;
        }
        Object data = callWithToken("GET", "chat/poll?after=" + after, null);
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject result = (JSONObject) data;
        JSONArray list = result.optJSONArray("messages");
        final List<EMMessage> received = new ArrayList<EMMessage>();
        long newest = result.optLong("seq", after);
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    JSONObject item = list.getJSONObject(i);
                    newest = Math.max(newest, item.optLong("seq", 0));
                    EMMessage message = EMMessage.fromJson(item);
                    message.direct = EMMessage.Direct.RECEIVE;
                    message.status = EMMessage.Status.SUCCESS;
                    message.unread = true;
                    if (message.getBody() instanceof VoiceMessageBody) {
                        VoiceMessageBody body = (VoiceMessageBody) message.getBody();
                        body.localUrl = voiceFile(message.getMsgId()).getAbsolutePath();
                        if (!download(message, body)) {
                            message.status = EMMessage.Status.FAIL;
                        }
                    }
                    received.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        final long newSeq = newest;
        synchronized (pollLock) {
            if (poller != self) {
                return;
            }
        }
        synchronized (lock) {
            if (user == null || !user.equals(username)) {
                return;
            }
            if (newSeq > seq) {
                seq = newSeq;
            }
        }
        if (received.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                storeAndAnnounce(user, received);
            }
        });
    }

    /** On the main thread: stores the messages, then sends one ordered broadcast per message. */
    private void storeAndAnnounce(String user, List<EMMessage> received) {
        List<EMMessage> stored = new ArrayList<EMMessage>();
        Context ctx;
        synchronized (lock) {
            if (user == null || !user.equals(username)) {
                return;
            }
            for (EMMessage message : received) {
                if (messages.containsKey(message.getMsgId())) {
                    continue;
                }
                if (message.getType() == EMMessage.Type.CMD) {
                    // A command shows in no conversation; the receivers find it by id.
                    messages.put(message.getMsgId(), message);
                } else {
                    if (message.getChatType() == EMMessage.ChatType.Chat
                            && EMContactManager.getInstance().blackList.contains(message.getFrom())) {
                        continue;
                    }
                    putMessage(getConversation(conversationId(message)), message, true);
                }
                stored.add(message);
            }
            save();
            ctx = context;
        }
        if (ctx == null) {
            return;
        }
        announcements.addAll(stored);
        if (!announcing) {
            announceNext(ctx);
        }
    }

    /**
     * On the main thread: sends the ordered broadcast of the next stored message. The next one
     * goes out from the main thread's queue once this one has reached its first receiver, so each
     * receiver still gets them one at a time, in order; not from this one's result receiver, which
     * under Robolectric a broadcast a receiver aborted never reaches.
     */
    private void announceNext(final Context ctx) {
        EMMessage message = announcements.poll();
        if (message == null) {
            announcing = false;
            return;
        }
        announcing = true;
        Intent intent = new Intent(NEW_MESSAGE_ACTION);
        // Only this app's receivers get it.
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("msgid", message.getMsgId());
        ctx.sendOrderedBroadcast(intent, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                announceNext(ctx);
            }
        });
    }

    private File voiceFile(String msgId) {
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        return new File(dir, msgId.replace('/', '_') + ".amr");
    }

    /** Downloads a received voice file to its local path; false when it could not be fetched. */
    private boolean download(EMMessage message, VoiceMessageBody body) {
        if (body.remoteUrl == null) {
            return false;
        }
        if (body.localUrl == null) {
            body.localUrl = voiceFile(message.getMsgId()).getAbsolutePath();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(absoluteUrl(body.remoteUrl)).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            writeFile(new File(body.localUrl), readAll(connection.getInputStream()));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void setConnected(boolean now, int error) {
        boolean changed;
        synchronized (lock) {
            changed = connected != now;
            connected = now;
        }
        if (changed) {
            for (EMConnectionListener listener : connectionListeners) {
                if (now) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected(error);
                }
            }
        }
    }

    // ---- the server ----------------------------------------------------------------------------

    private JSONObject serverLogin(String user, String pass) throws EaseMobException {
        try {
            JSONObject body = new JSONObject().put("username", user).put("password", pass);
            Object data = call("POST", "chat/login", body.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
            if (!(data instanceof JSONObject) || ((JSONObject) data).optString("token", "").length() == 0) {
                throw new EaseMobException(401, "no token");
            }
            synchronized (tokenLock) {
                token = ((JSONObject) data).getString("token");
            }
            return (JSONObject) data;
        } catch (JSONException e) {
            throw new EaseMobException(400, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new EaseMobException(-1, e.getMessage());
        }
    }

    /** The current token, logging in again with the kept password when there is none. */
    private String token() throws EaseMobException {
        synchronized (tokenLock) {
            if (token != null) {
                return token;
            }
            String user;
            String pass;
            synchronized (lock) {
                user = username;
                pass = password;
            }
            if (user == null) {
                throw new EaseMobException(401, "not logged in");
            }
            JSONObject data = serverLogin(user, pass);
            synchronized (lock) {
                // The server started afresh: its inbox numbers begin again.
                if (user.equals(username) && data.optLong("seq", 0) < seq) {
                    seq = 0;
                }
            }
            return token;
        }
    }

    /**
     * Calls an endpoint as the logged-in user; logs in again once when the server no longer knows
     * the token. A JSONObject body is a message, sent as {"token": …, "msg": body} (chat/send);
     * otherwise the token goes in the query and a byte[] body is sent as it is (chat/file).
     */
    Object callWithToken(String method, String path, Object body) throws EaseMobException {
        for (int attempt = 0; ; attempt++) {
            String current = token();
            try {
                if (body instanceof JSONObject) {
                    JSONObject json = new JSONObject().put("token", current).put("msg", body);
                    return call(method, path, json.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
                }
                String withToken = path + (path.indexOf('?') < 0 ? "?" : "&") + "token=" + encode(current);
                return call(method, withToken, (byte[]) body, "application/octet-stream");
            } catch (EaseMobException e) {
                if (e.getErrorCode() == 401 && attempt == 0) {
                    synchronized (tokenLock) {
                        if (current.equals(token)) {
                            token = null;
                        }
                    }
                    continue;
                }
                throw e;
            } catch (JSONException e) {
                throw new EaseMobException(400, e.getMessage());
            } catch (UnsupportedEncodingException e) {
                throw new EaseMobException(-1, e.getMessage());
            }
        }
    }

    /** One request to the server; answers the envelope's data, or throws its errcode. */
    private Object call(String method, String path, byte[] body, String contentType) throws EaseMobException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(readAll(in), "UTF-8");
            JSONObject envelope;
            try {
                envelope = new JSONObject(text);
            } catch (JSONException e) {
                throw new EaseMobException(status >= 400 ? status : -1, "bad reply " + status + ": " + text);
            }
            int errcode = envelope.optInt("errcode", status >= 400 ? status : 0);
            if (errcode != 0) {
                throw new EaseMobException(errcode, envelope.optString("msg", "error " + errcode));
            }
            Object data = envelope.opt("data");
            return data == JSONObject.NULL ? null : data;
        } catch (IOException e) {
            throw new EaseMobException(-1, "chat server unreachable: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String baseUrl() throws EaseMobException {
        Context ctx = context;
        if (ctx == null) {
            throw new EaseMobException(-1, "EMChat.init was not called");
        }
        int id = ctx.getResources().getIdentifier("api_base_url", "string", ctx.getPackageName());
        if (id == 0) {
            throw new EaseMobException(-1, "no string resource api_base_url");
        }
        String base = ctx.getString(id);
        return base.endsWith("/") ? base : base + "/";
    }

    private String absoluteUrl(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        try {
            return baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
        } catch (EaseMobException e) {
            throw new IOException(e.getMessage());
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void submit(final Runnable task) {
        synchronized (workLock) {
            pendingWork++;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    synchronized (workLock) {
                        pendingWork--;
                        workLock.notifyAll();
                    }
                }
            }
        });
    }
}
